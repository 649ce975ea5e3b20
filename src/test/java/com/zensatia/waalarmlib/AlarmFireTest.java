/*
 * Schedules a quiz alarm through SettingHandler and AlarmHandler and fires it. Firing takes the
 * alarm's PendingIntent from the shadow alarm manager, cancels it and hands the saved intent to a
 * new AlarmReceiver. The test then checks what ScreenOnMonitor's listener started. setUp grants
 * overlay permission and creates the monitor, so by default the alarm opens AlarmActivity
 * directly; one test withdraws the permission to get the full-screen notification instead. Repeat
 * days are indexed Monday first, and today is computed the same way so a test can pick or skip the
 * current day.
 */
package com.zensatia.waalarmlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alarm.AlarmHandler;
import alarm.AlarmItem;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zensatia.bible.activities.AlarmActivity;
import com.zensatia.bible.service.ScreenOnMonitor;
import com.zensatia.waalarmlib.control.main.AlarmReceiver;
import com.zensatia.waalarmlib.control.setting.SettingHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;

/** A scheduled alarm fires -> AlarmReceiver -> ScreenOnMonitor's listener -> AlarmActivity. */
@RunWith(RobolectricTestRunner.class)
public class AlarmFireTest {
    private Application app;
    private ShadowAlarmManager alarms;
    /**
     * Calendar counts Sunday 1 to Saturday 7; adding 5 mod 7 maps Monday (2) to 0 and Sunday (1)
     * to 6.
     */
    private final int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;  // Monday = 0

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(ScreenOnMonitor.class).create();
    }

    private AlarmItem storeAlarm(boolean... days) {
        AlarmItem alarm = new AlarmItem();
        // Only the given days are set; with no arguments none are, which the one-time alarm test
        // relies on.
        for (int i = 0; i < days.length; i++) {
            alarm.getWeekDays()[i] = days[i];
        }
        alarm.setEnabled(true);
        // The alarm is stored as well as scheduled, and findAlarm later reads the stored copy to
        // check whether it is still enabled.
        SettingHandler.saveAlarm(app, alarm);
        AlarmHandler.getInstance().scheduleAlarm(app, alarm);
        return alarm;
    }

    /** The quiz alarm's scheduled broadcast, or null. */
    private PendingIntent scheduled() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Other alarms, such as the app's hourly service check, are scheduled too; only the
            // one aimed at AlarmReceiver counts, and intents without a component are skipped.
            ComponentName target = shadowOf(alarm.operation).getSavedIntent().getComponent();
            if (target != null && AlarmReceiver.class.getName().equals(target.getClassName())) {
                return alarm.operation;
            }
        }
        return null;
    }

    /** The system hands each broadcast to a new receiver instance. */
    private void deliver(Intent broadcast) {
        new AlarmReceiver().onReceive(app, broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fire() {
        // Cancelling before delivery means any alarm scheduled() finds afterwards was set again by
        // the receiver.
        PendingIntent alarm = scheduled();
        app.getSystemService(AlarmManager.class).cancel(alarm);   // gone once it went off
        deliver(shadowOf(alarm).getSavedIntent());
    }

    private Intent startedAlarmActivity() {
        Intent started;
        // Drains started activities until AlarmActivity turns up and discards the rest, so a later
        // call sees only later starts.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (AlarmActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void repeatingAlarmRingsOnAPickedDayAndIsScheduledAgain() {
        boolean[] days = new boolean[7];
        days[today] = true;
        AlarmItem alarm = storeAlarm(days);

        fire();

        Intent started = startedAlarmActivity();
        assertNotNull(started);
        assertTrue(started.hasExtra("QuizAlarmIntent"));
        // The alarm set again for the next picked day carries the same uniqId, and the stored
        // alarm stays enabled.
        assertEquals(alarm.getUniqId(), shadowOf(scheduled()).getSavedIntent().getStringExtra("uniqId"));
        assertTrue(AlarmHandler.getInstance().findAlarm(app, alarm.getUniqId()).isEnabled());
    }

    @Test
    public void repeatingAlarmStaysSilentOnADayNotPicked() {
        // Every day except today is picked, so the alarm fires silently yet must still be
        // scheduled for another day.
        boolean[] days = {true, true, true, true, true, true, true};
        days[today] = false;
        storeAlarm(days);

        fire();

        assertNull(startedAlarmActivity());
        assertNotNull(scheduled());
    }

    @Test
    public void alarmWithNoDayRingsOnceAndTurnsOff() {
        AlarmItem alarm = storeAlarm();

        fire();

        assertNotNull(startedAlarmActivity());
        // With no day picked, nothing is scheduled again after ringing and the stored alarm is
        // turned off.
        assertNull(scheduled());
        assertFalse(AlarmHandler.getInstance().findAlarm(app, alarm.getUniqId()).isEnabled());
    }

    @Test
    public void withoutOverlayPermissionTheAlarmComesAsAFullScreenNotification() {
        ShadowSettings.setCanDrawOverlays(false);
        storeAlarm();

        fire();

        assertNull(startedAlarmActivity());
        // The fallback notification is posted under 4099 on its own lock channel, and its
        // full-screen intent opens AlarmActivity.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(4099);
        assertEquals("quiz_channel_lock", n.getChannelId());
        assertEquals(AlarmActivity.class.getName(),
                shadowOf(n.fullScreenIntent).getSavedIntent().getComponent().getClassName());
        // the verse notification's channel, made first, is kept
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("wbible_channel"));
    }

    @Test
    public void alarmDuringACallIsHeldUntilTheCallEnds() {
        storeAlarm();
        // The off-hook state reaches the receiver before the alarm fires, so the alarm is held;
        // the later idle state releases it and AlarmActivity opens.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);

        fire();
        assertNull(startedAlarmActivity());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertNotNull(startedAlarmActivity());
    }

    private void phoneState(String state) {
        // Phone states go through deliver too, so each one reaches a fresh AlarmReceiver and the
        // main looper is idled after it.
        deliver(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }
}
