/*
 * Builds the alarm settings screen from the alarm that WaAlarmManager returns. The user picks a
 * time, days, a sound and an option, and all of these edit that object in memory; nothing is
 * stored until Save runs save(). The option index stays in the screen's own field until then. When
 * the fragment manager restores an option sheet that was showing, its listener is attached again.
 */
package com.zensatia.waalarmlib.ui;

import alarm.AlarmHandler;
import alarm.AlarmItem;

import resources.Ids;
import resources.Layouts;
import resources.Strings;

import model.SoundItem;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.zensatia.waalarmlib.WaAlarmManager;
import com.zensatia.waalarmlib.control.setting.SettingHandler;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The alarm settings screen: time, repeat days (none picked makes a one-time alarm), sound
 * (SoundPickerDialog) and option (TextPickerDialog). Save stores the alarm, switches it on and
 * schedules it; Off switches it off. Both return RESULT_OK to the caller (request code 9939).
 */
public class AlarmSetActivity extends AppCompatActivity {

    private AlarmItem alarm;
    /**
     * A working copy of the shared AlarmItem.selectIndex. Leaving the screen without Save leaves
     * both the shared value and the stored value unchanged.
     */
    private int selectIndex;
    private TimePicker timePicker;
    private final CheckBox[] dayChecks = new CheckBox[7];
    private TextView soundView;
    private TextView optionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.alarmSetActivity);
        alarm = WaAlarmManager.getInstance().getAlarm(this);
        selectIndex = AlarmItem.selectIndex;

        timePicker = findViewById(Ids.alarmTime);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(this));
        timePicker.setCurrentHour(alarm.getHour());
        timePicker.setCurrentMinute(alarm.getMinute());

        // One check box per day, Monday first and Sunday last, as in AlarmItem.getWeekDays().
        LinearLayout days = findViewById(Ids.alarmDays);
        // getShortWeekdays is indexed by the Calendar day constants, SUNDAY 1 through SATURDAY 7,
        // so it cannot be indexed by i directly.
        String[] dayNames = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < dayChecks.length; i++) {
            dayChecks[i] = new CheckBox(this);
            // Box 0 takes MONDAY (2), and box 5 takes 2 + 5 = 7, which is SATURDAY. Box 6 wraps
            // round to SUNDAY (1).
            dayChecks[i].setText(dayNames[i == 6 ? Calendar.SUNDAY : Calendar.MONDAY + i]);
            dayChecks[i].setChecked(alarm.getWeekDays()[i]);
            days.addView(dayChecks[i]);
        }

        soundView = findViewById(Ids.alarmSound);
        showSound();
        soundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPickerDialog dialog = SoundPickerDialog.newInstance(alarm.getSoundItem());
                dialog.setOnSoundSelectedListener(new SoundPickerDialog.OnSoundSelectedListener() {
                    @Override
                    public void onSoundSelected(SoundItem soundItem) {
                        // Only the in-memory alarm changes; the new sound is stored when save()
                        // runs.
                        alarm.setSoundItem(soundItem);
                        showSound();
                    }
                });
                dialog.show(getSupportFragmentManager(), "sound");
            }
        });

        optionView = findViewById(Ids.alarmOption);
        showOption();
        // Held in one variable so that a sheet opened by a click and a sheet restored by the
        // fragment manager both report to the same code.
        final TextPickerDialog.OnItemSelectedListener optionListener = new TextPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectIndex = index;
                showOption();
            }
        };
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the current working index, so a reopened sheet shows the last pick,
                // even one that is not yet saved.
                TextPickerDialog dialog = new TextPickerDialog(AlarmItem.selectItem, AlarmItem.selectContents, selectIndex);
                dialog.setListener(optionListener);
                dialog.show(getSupportFragmentManager(), "option");
            }
        });
        // a sheet re-created after a rotation gets the same listener back
        TextPickerDialog shownOption = (TextPickerDialog) getSupportFragmentManager().findFragmentByTag("option");
        if (shownOption != null) {
            shownOption.setListener(optionListener);
        }

        findViewById(Ids.alarmSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(Ids.alarmOff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Off does not run save(), so the time, days, sound and option picked on this
                // screen are dropped.
                WaAlarmManager.getInstance().setAlarmOff(AlarmSetActivity.this);
                WaAlarmManager.getInstance().notifyAlarmChanged();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The order of steps matters. The UI values go into the alarm, the option is published, and
     * the alarm is stored and scheduled. Only after that are listeners told and the screen closed,
     * so a listener that reloads the alarm gets the new values.
     */
    private void save() {
        alarm.setHour(timePicker.getCurrentHour());
        alarm.setMinute(timePicker.getCurrentMinute());
        for (int i = 0; i < dayChecks.length; i++) {
            alarm.getWeekDays()[i] = dayChecks[i].isChecked();
        }
        // Saving always switches the alarm on, even when it was off before.
        alarm.setEnabled(true);
        // Set in the static field for this process and in the preferences for later launches.
        AlarmItem.selectIndex = selectIndex;
        SettingHandler.saveSelectIndex(this, selectIndex);
        SettingHandler.saveAlarm(this, alarm);
        AlarmHandler.getInstance().scheduleAlarm(this, alarm);
        WaAlarmManager.getInstance().notifyAlarmChanged();
        setResult(RESULT_OK);
        finish();
    }

    private void showSound() {
        String title = null != alarm.getSoundItem() ? alarm.getSoundItem().getTitle()
                : getString(Strings.defaultSoundTitle);
        soundView.setText(getString(Strings.soundLabel, title));
    }

    private void showOption() {
        // With no contents, or an index outside them (for example 3 when there are three
        // contents), the content shows empty instead of throwing.
        String content = null != AlarmItem.selectContents && selectIndex >= 0
                && selectIndex < AlarmItem.selectContents.length ? AlarmItem.selectContents[selectIndex] : "";
        optionView.setText(AlarmItem.selectItem + ": " + content);
    }
}
