/*
 * Runs the screen-on chain on Robolectric's fake clock, which the config instruments into the
 * receiver and utils packages so that ShadowSystemClock moves their time readings too. setUp
 * resets WakeupReceiver's static double-fire time by reflection, stores John 3:16 as the current
 * verse and creates ScreenOnMonitor, whose receivers then answer the screen and phone broadcasts.
 * Each test sends broadcasts through screen or phoneState, both of which idle the main looper. It
 * then reads the started activity to see whether the lock screen was allowed. The cool-down and
 * call tests depend on the clock moving between sends.
 */
package com.zensatia.bible.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zensatia.bible.activities.LockActivity;
import com.zensatia.bible.service.ScreenOnMonitor;
import com.zensatia.bible.service.ScreenOnMonitorServiceWorker;
import com.zensatia.lib.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Screen-on -> WakeupReceiver (registered by ScreenOnMonitor) -> LockScreenLauncher -> LockActivity,
 * or the full-screen notification; calls (CallReceiver, OutGoingCallReceiver) hold it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.zensatia.bible.receiver", "com.zensatia.lib.utils"})  // their clock is the test's
public class LockScreenTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the receiver's 2-second double-fire guard is a static of the process, which the tests share
        Field last = WakeupReceiver.class.getDeclaredField("lastScreenOnTime");
        last.setAccessible(true);
        // The field is static, so the instance argument is null; 0 keeps an earlier test's
        // screen-on time from blocking this test's first one.
        last.setLong(null, 0);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));  // a device that has been up a while
        Utils.saveString(app, "CURRENT_CAT", "John");
        Utils.saveInt(app, "CURRENT_CHAPTER", 3);
        Utils.saveInt(app, "CURRENT_VERSE", 16);
        Robolectric.buildService(ScreenOnMonitor.class).create();
        // Creating the monitor may start activities; clearing them makes each test's first
        // getNextStartedActivity see only what its own broadcast caused.
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void screenOnOpensLockActivityShowingAVerse() {
        Intent lock = screen(Intent.ACTION_SCREEN_ON);

        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        // The defaults passed are the opposite of the expected values, so a missing extra fails
        // instead of passing by default.
        assertTrue(lock.getBooleanExtra("SCREEN_ON", false));
        assertFalse(lock.getBooleanExtra("AUTO_NEXT", true));
        LockActivity activity = Robolectric.buildActivity(LockActivity.class, lock).setup().get();
        // Idle after setup so work posted during creation has run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        String texts = texts(activity.getWindow().getDecorView());
        // Passing the collected texts as the message shows what was on screen when the verse is
        // missing.
        assertTrue(texts, texts.contains("For God so loved the world"));
    }

    @Test
    public void screenOffPostsTheFullScreenLockNotificationAndQueuesTheChargeWorker() throws Exception {
        if (!WorkManager.isInitialized()) {  // what the manifest's androidx-startup provider does on a device
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        // Screen-off opens no activity; it posts the lock notification instead.
        assertNull(screen(Intent.ACTION_SCREEN_OFF));

        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(4097);
        assertEquals("wbible_channel_lock", n.getChannelId());
        Intent lock = shadowOf(n.fullScreenIntent).getSavedIntent();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        // The notification's full-screen intent opens LockActivity without the SCREEN_ON flag,
        // which the screen-on path sets.
        assertFalse(lock.getBooleanExtra("SCREEN_ON", true));
        // get() waits on the future; exactly one worker must be queued under CHARGE_WORKER_TAG,
        // also tagged with the worker class name and requiring charging.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("CHARGE_WORKER_TAG").get();
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains(ScreenOnMonitorServiceWorker.class.getName()));
        assertTrue(work.get(0).getConstraints().requiresCharging());

        // the lock screen that the notification opens takes it away
        Robolectric.buildActivity(LockActivity.class, lock).setup();
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(4097));
    }

    @Test
    public void noLockScreenWithinTheCoolDownAfterTheLast() {
        Robolectric.buildActivity(LockActivity.class, screen(Intent.ACTION_SCREEN_ON)).setup();  // stamps its time

        // 30 s after the stamp falls inside the cool-down, so nothing opens; the further 31 s
        // makes 61 s, past the 60 s default.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        assertNull(screen(Intent.ACTION_SCREEN_ON));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));  // pref_lock default: 60 s
        assertNotNull(screen(Intent.ACTION_SCREEN_ON));
    }

    @Test
    public void noLockScreenBeforeTheFirstRunIsProcessed() {
        // -1 marks first-run processing as not done, and the screen-on chain then opens nothing.
        Utils.saveInt(app, "PROCESSED_VERSION_CODE", -1);

        assertNull(screen(Intent.ACTION_SCREEN_ON));
    }

    @Test
    public void anIncomingCallHoldsTheLockScreenBackForFiveMinutes() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);

        assertNull(screen(Intent.ACTION_SCREEN_ON));
        // Exactly five minutes after the ringing state is enough for the lock screen to return.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        assertNotNull(screen(Intent.ACTION_SCREEN_ON));
    }

    @Test
    public void anOutgoingCallHoldsItBackUntilTheCallEnds() {
        // The outgoing-call broadcast holds back the lock screen until an idle phone state
        // arrives.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen(Intent.ACTION_SCREEN_ON));

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        // Three seconds after the call goes idle is enough, so any delay before release is at most
        // that long.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        assertNotNull(screen(Intent.ACTION_SCREEN_ON));
    }

    @Test
    public void otherAppsClockAlarmAndCameraStartCanReachTheMonitor() {
        int exported = 0;
        // Scans every receiver registered at runtime, the monitor's included, for the two external
        // actions.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("com.android.deskclock.ALARM_ALERT")
                    || receiver.intentFilter.hasAction("com.sec.android.app.camera.ACTION_CAMERA_START")) {
                // Masking keeps only the exported bit, so other registration flags do not break
                // the comparison.
                assertEquals(Context.RECEIVER_EXPORTED, receiver.flags & Context.RECEIVER_EXPORTED);
                exported++;
            }
        }
        // Each receiver counts once even if its filter holds both actions, so two means two
        // separate exported receivers.
        assertEquals(2, exported);
    }

    /** Sends a screen broadcast; returns the activity it started, or null. */
    private Intent screen(String action) {
        // Idling right after sending delivers the broadcast, so the started activity can be read
        // at once.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private void phoneState(String state) {
        // Sends the phone-state change with the given EXTRA_STATE value, as the call receivers get
        // it from the system.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Collects the text of every TextView under the view, depth first, one per line; views that
    // are neither text nor group add nothing.
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
