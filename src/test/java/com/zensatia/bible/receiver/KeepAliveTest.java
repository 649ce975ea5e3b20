/*
 * Drives each path that should bring ScreenOnMonitor back and checks that the shadow application
 * recorded a start for it. Each test fires one trigger: boot, power connection through the
 * launcher activity, the hourly alarm, the charge worker or an FCM revive message. It then reads
 * the next started service. setUp empties the started-service queue because the application's own
 * start already queued the monitor, which would otherwise satisfy every check.
 * assertMonitorStarted consumes one queue entry per call.
 */
package com.zensatia.bible.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.RemoteMessage;
import com.zensatia.bible.activities.ServiceLauncherActivity;
import com.zensatia.bible.service.ScreenOnMonitor;
import com.zensatia.bible.service.ScreenOnMonitorServiceWorker;
import com.zensatia.bible.service.WFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

import kotlin.coroutines.EmptyCoroutineContext;

/** Boot, power connection, the hourly check, the charge worker and an FCM "revive" each start ScreenOnMonitor. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();  // the one WApplication starts
    }

    @Test
    public void bootStartsTheMonitor() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so it must be idled before any receiver has
        // run.
        shadowOf(Looper.getMainLooper()).idle();

        assertMonitorStarted();
    }

    @Test
    public void powerConnectedOpensTheLauncherActivityWhichStartsTheMonitor() {
        // Creating and destroying the monitor first means only the manifest receiver answers the
        // power broadcast, so the single-launch check below holds.
        Robolectric.buildService(ScreenOnMonitor.class).create().destroy();  // its own charge receiver goes with it
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // idleFor advances the looper clock and runs what was posted within those three seconds,
        // so the launch delay must fit inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));  // its random delay
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceLauncherActivity.class.getName(), launcher.getComponent().getClassName());
        // Exactly one launcher activity: a second start would show up here.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Creating the activity with the captured intent is enough for it to start the monitor and
        // finish itself.
        ServiceLauncherActivity activity = Robolectric.buildActivity(ServiceLauncherActivity.class, launcher).create().get();

        assertMonitorStarted();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hourlyCheckRestartsTheMonitorAndSchedulesTheNextCheck() throws Exception {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // the app's start set the first check
        assertEquals(AlarmReceiverForServiceCheck.class.getName(),
                shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        // before and after bracket the receiver's clock reading, so the next check must be set for
        // one hour past some moment in that window.
        long before = System.currentTimeMillis();
        app.sendBroadcast(new Intent(app, AlarmReceiverForServiceCheck.class));
        shadowOf(Looper.getMainLooper()).idle();
        long after = System.currentTimeMillis();

        ShadowAlarmManager.ScheduledAlarm restart = null;
        ShadowAlarmManager.ScheduledAlarm next = null;
        // The restart and the next check are told apart only by alarm type: elapsed-realtime
        // wakeup for the restart, wall-clock wakeup for the hourly check; if two share a type, the
        // last one wins.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getType() == AlarmManager.ELAPSED_REALTIME_WAKEUP) restart = alarm;
            if (alarm.getType() == AlarmManager.RTC_WAKEUP) next = alarm;
        }
        // For example, before = 1,000,000 ms and after = 1,000,050 ms allow a trigger between
        // 4,600,000 and 4,600,050 ms.
        assertTrue(next.getTriggerAtMs() >= before + 60 * 60 * 1000 && next.getTriggerAtMs() <= after + 60 * 60 * 1000);
        assertEquals(AlarmReceiverForServiceCheck.class.getName(),
                shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        // Firing the restart alarm's PendingIntent and idling delivers it, which should start the
        // monitor.
        restart.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertMonitorStarted();
    }

    @Test
    public void chargeWorkerStartsTheMonitor() {
        // The parameters are built by hand with an inline executor and the empty coroutine context
        // so doWork runs synchronously on the test thread; the trailing nulls leave the remaining
        // collaborators unset.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, EmptyCoroutineContext.INSTANCE,
                null, null, null, null);

        assertEquals(ListenableWorker.Result.success(), new ScreenOnMonitorServiceWorker(app, params).doWork());
        assertMonitorStarted();
    }

    @Test
    public void reviveMessageStartsTheMonitor() {
        WFirebaseMessagingService fcm = Robolectric.buildService(WFirebaseMessagingService.class).create().get();

        // Only the data pair type=revive is set; the builder's argument is the message's
        // destination.
        fcm.onMessageReceived(new RemoteMessage.Builder("bible@fcm.googleapis.com").addData("type", "revive").build());

        assertMonitorStarted();
    }

    /**
     * Pops one entry from the shadow's started-service queue; an empty queue fails the not-null
     * check rather than throwing on getComponent.
     */
    private void assertMonitorStarted() {
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(ScreenOnMonitor.class.getName(), started.getComponent().getClassName());
    }
}
