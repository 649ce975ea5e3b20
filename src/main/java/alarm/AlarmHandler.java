/*
 * A process-wide singleton that schedules, cancels and sounds the app's one stored alarm. Each
 * call reads the alarm again through SettingHandler, so the stored copy is the only shared state.
 * The one exception is the MediaPlayer, which playAlarmEffect creates and stopAlarmEffect
 * releases. init should run before the settings screen reads AlarmItem's option fields, because it
 * fills them in.
 */
package alarm;

import resources.Raws;
import resources.Strings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.AlarmManagerCompat;

import com.zensatia.waalarmlib.control.main.AlarmReceiver;
import com.zensatia.waalarmlib.control.setting.SettingHandler;

import java.util.Calendar;

/**
 * Keeps the alarm: reads it through SettingHandler, schedules it with AlarmManager (a broadcast
 * to AlarmReceiver with extra "uniqId") and plays its sound while it rings.
 */
public class AlarmHandler {
    private static final String TAG = "WAL/AlarmHandler";

    /**
     * Created on first use; the synchronized getter keeps it to one instance.
     */
    private static AlarmHandler instance;

    /**
     * Non-null only while a sound is playing.
     */
    private MediaPlayer player;

    public static synchronized AlarmHandler getInstance() {
        if (null == instance) {
            instance = new AlarmHandler();
        }
        return instance;
    }

    /**
     * Fills the option list from resources where the app set none, restores the option picked on
     * the settings screen and schedules the stored alarm again if it is on, since scheduled
     * alarms do not survive a reboot.
     */
    public void init(Context context) {
        // Values the app has already set are kept; resources fill only the gaps.
        if (null == AlarmItem.selectItem) {
            AlarmItem.selectItem = context.getString(Strings.optionTitle);
        }
        if (null == AlarmItem.selectContents) {
            AlarmItem.selectContents = context.getResources().getStringArray(Strings.optionContents);
        }
        AlarmItem.selectIndex = SettingHandler.loadSelectIndex(context, AlarmItem.selectIndex);
        AlarmItem alarm = getAlarm(context);
        if (alarm.isEnabled()) {
            scheduleAlarm(context, alarm);
        }
    }

    /**
     * The stored alarm, or a new one that is off when none was saved.
     */
    public AlarmItem getAlarm(Context context) {
        AlarmItem alarm = SettingHandler.loadAlarm(context);
        // A fresh alarm has a new id, 07:00, no repeat days and is off, so init does not schedule
        // it.
        return null != alarm ? alarm : new AlarmItem();
    }

    public AlarmItem findAlarm(Context context, String uniqId) {
        AlarmItem alarm = SettingHandler.loadAlarm(context);
        // Only one alarm is stored, so a stale id from an older alarm returns null.
        if (null != alarm && alarm.getUniqId().equals(uniqId)) {
            return alarm;
        }
        return null;
    }

    /**
     * Schedules the next time of day after now; the repeat days are checked by AlarmReceiver
     * when it fires.
     */
    public void scheduleAlarm(Context context, AlarmItem alarm) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        at.set(Calendar.MINUTE, alarm.getMinute());
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // "Not after" also moves an exactly-now time to tomorrow. With the clock at 08:30, an
        // alarm set for 07:00 is scheduled for 07:00 the next day.
        if (!at.after(Calendar.getInstance())) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Exact and allowed while idle, so the alarm fires at the set time even during doze.
        AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP,
                at.getTimeInMillis(), alarmIntent(context, alarm));
    }

    public void cancelAlarm(Context context, AlarmItem alarm) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling works because alarmIntent rebuilds an equal PendingIntent: same receiver and
        // same request code.
        alarmManager.cancel(alarmIntent(context, alarm));
    }

    public void setAlarmEnabled(Context context, boolean enabled) {
        AlarmItem alarm = getAlarm(context);
        alarm.setEnabled(enabled);
        // The alarm is saved before it is scheduled, so what init reads later matches what is set.
        SettingHandler.saveAlarm(context, alarm);
        if (enabled) {
            scheduleAlarm(context, alarm);
        } else {
            cancelAlarm(context, alarm);
        }
    }

    /**
     * Plays the alarm's sound (the bundled one when none was picked) in a loop on the alarm
     * stream until stopAlarmEffect.
     */
    public void playAlarmEffect(Context context) {
        // Stopping first keeps only one player, so a second call does not leave the first sound
        // looping.
        stopAlarmEffect();
        AlarmItem alarm = getAlarm(context);
        // A missing sound falls back to the raw resource bundled with the app.
        String uri = null != alarm.getSoundItem() ? alarm.getSoundItem().getUri(context)
                : "android.resource://" + context.getPackageName() + "/" + Raws.defaultAlarmSound;
        player = new MediaPlayer();
        try {
            player.setDataSource(context, Uri.parse(uri));
            // The stream must be set before prepare, so the sound follows the alarm volume.
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "playAlarmEffect: " + e.getMessage());
            player.release();
            player = null;
        }
    }

    public void stopAlarmEffect() {
        if (null != player) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private PendingIntent alarmIntent(Context context, AlarmItem alarm) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("uniqId", alarm.getUniqId());
        // The id's hash is the request code, so a different alarm id gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extra on an existing one.
        return PendingIntent.getBroadcast(context, alarm.getUniqId().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
