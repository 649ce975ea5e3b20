/*
 * Shows the alarm that WaAlarmManager returns, with its zero-padded time and, when the shared
 * AlarmItem selection is valid, the chosen option's text, then starts the alarm effect. Both
 * buttons end in stopAlarm, which stops the effect, cancels notification 4099 and finishes the
 * screen; Off switches the alarm off first. onDestroy stops the effect once more, so leaving by
 * back or any other route also silences it.
 */
package com.zensatia.bible.activities;

import alarm.AlarmItem;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.zensatia.bible.R;
import com.zensatia.waalarmlib.WaAlarmManager;

import java.util.Locale;

/**
 * The quiz alarm screen, started by ScreenOnMonitor's alarm listener with extra "QuizAlarmIntent",
 * directly or as the full-screen intent of its notification (id 4099). It shows the alarm time
 * and the picked option and plays the alarm sound until Stop (the alarm stays as set) or Off (the
 * alarm is switched off).
 */
public class AlarmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_alarm);
        final WaAlarmManager alarmManager = WaAlarmManager.getInstance();
        // The hour and minute are zero-padded to two digits: hour 7 and minute 5 show as 07:05.
        // Locale.US keeps ASCII digits whatever the device language is.
        AlarmItem alarm = alarmManager.getAlarm(this);

        ((TextView) findViewById(R.id.quiz_alarm_time)).setText(
                String.format(Locale.US, "%02d:%02d", alarm.getHour(), alarm.getMinute()));
        // selectContents and selectIndex are static fields on AlarmItem. The message is set only
        // for an index inside the array, so a null array or an index of -1 keeps the layout's own
        // text.
        if (null != AlarmItem.selectContents && AlarmItem.selectIndex >= 0
                && AlarmItem.selectIndex < AlarmItem.selectContents.length) {
            ((TextView) findViewById(R.id.quiz_alarm_message)).setText(AlarmItem.selectContents[AlarmItem.selectIndex]);
        }

        alarmManager.playAlarmEffect(this);

        findViewById(R.id.quiz_alarm_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAlarm();
            }
        });
        findViewById(R.id.quiz_alarm_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmManager.setAlarmOff(AlarmActivity.this);
                stopAlarm();
            }
        });
    }

    private void stopAlarm() {
        WaAlarmManager.getInstance().stopAlarmEffect();
        // the insistent full-screen notification that may have started this screen
        NotificationManagerCompat.from(this).cancel(4099);
        finish();
    }

    @Override
    protected void onDestroy() {
        WaAlarmManager.getInstance().stopAlarmEffect();
        super.onDestroy();
    }
}
