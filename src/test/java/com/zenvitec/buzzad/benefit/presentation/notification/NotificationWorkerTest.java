/*
 * Robolectric tests that run NotificationWorker once through WorkManager and then read what it
 * left in the NotificationManager. setUp installs a fresh test WorkManager for the application,
 * initialises BuzzAdBenefitBase with the shared server's URL and a PushConfig carrying
 * NOTIFICATION_ID, sets a user profile, and builds a PushRepository keyed by the same "app-1" id.
 * Each test saves an hourly config through that repository and then calls runWorker, which
 * enqueues one request, pumps the main looper until the work finishes and requires it to have
 * succeeded. One test expects a post for the current hour; the other expects an existing post
 * under the same id to be cleared.
 */
package com.zenvitec.buzzad.benefit.presentation.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.zensatia.bible.R;
import com.zenvitec.BuzzAdStandIn;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.core.models.PushRemoteConfig;
import com.zenvitec.buzzad.benefit.core.models.PushRemoteConfigEntry;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/** The BuzzAdPush worker, run by WorkManager, posts the current hour's push or clears it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationWorkerTest {
    /**
     * Passed to PushConfig in setUp and used both for the lookup and for the pre-posted
     * notification, so all three uses must agree for the assertions to see the worker's post.
     */
    private static final int NOTIFICATION_ID = 7001;
    /**
     * Shared by every test of the class: created once before the first test and closed after the
     * last, so its URL stays the same across setUp calls.
     */
    private static BuzzAdStandIn server;
    private Application app;
    private NotificationManager notifications;
    private PushRepository pushRepository;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BuzzAdStandIn();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a WorkManager of this test's application, as work-testing's WorkManagerTestInitHelper makes (not served)
        Configuration configuration = new Configuration.Builder().build();
        // setDelegate replaces the instance that WorkManager.getInstance returns for the whole
        // process, so the enqueue and state lookups in runWorker reach this manager; redoing it in
        // each setUp gives every test a fresh manager.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        // Points the SDK at the shared server and hands it the notification id and small icon that
        // the tests later look up and post with.
        BuzzAdBenefitBase.init("app-1", new BuzzAdBenefitBaseConfig(server.url, "unit-1",
                new PushConfig(NOTIFICATION_ID, "unit-1", R.drawable.ic_stat_notification)));
        BuzzAdBenefitBase.getInstance().getCore().getAuthManager().setUserProfile(new UserProfile("user-1", "session-1"));
        notifications = app.getSystemService(NotificationManager.class);
        // Keyed by the same app id passed to init; the tests write the hourly config and the
        // last-notified time through it before running the worker.
        pushRepository = new PushRepository(new PreferenceStore(app, "app-1"), new PushHourParser(app));
    }

    @Test
    public void postsThePushOfTheCurrentHourWithItsIcon() throws Exception {
        // Hours run 0 to 23, so skipping -1 keeps all 24 entries, and whatever hour the worker
        // runs in has one.
        pushRepository.savePushRemoteConfig(configWithoutHour(-1));
        // Counted before the run, so dispatcher threads already alive from earlier tests in this
        // JVM are not taken as left over by this run.
        long loaders = picassoDispatchers();

        runWorker();
        // the run's image loader stops with it
        for (int i = 0; i < 40 && picassoDispatchers() > loaders; i++) Thread.sleep(50);
        assertEquals(loaders, picassoDispatchers());

        // The shadow gives the notification last posted under this id, or null when none is
        // showing.
        Notification push = shadowOf(notifications).getNotification(NOTIFICATION_ID);
        assertNotNull(push);
        assertEquals("BuzzAdPush", push.getChannelId());
        assertEquals("Push title", push.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertNotNull(push.getLargeIcon());  // fetched from the stand-in
    }

    @Test
    public void clearsThePushWhenTheCurrentHourIsOff() throws Exception {
        // Posts under the same id first, on the channel the worker uses, so the null check below
        // proves a removal rather than an absence.
        NotificationManagerCompat.from(app).notify(NOTIFICATION_ID,
                new NotificationCompat.Builder(app, "BuzzAdPush").setSmallIcon(R.drawable.ic_stat_notification).build());
        // Gives the repository a last-notified time, as after an earlier posting run, to go with
        // the notification just posted.
        pushRepository.setLastNotifiedAt();
        // Skips the hour the test runs in: at 14:20 the config holds hours 0 to 13 and 15 to 23,
        // so the worker finds no entry for now.
        pushRepository.savePushRemoteConfig(configWithoutHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));

        runWorker();

        assertNull(shadowOf(notifications).getNotification(NOTIFICATION_ID));
    }

    /** An entry for every hour but skippedHour. */
    private PushRemoteConfig configWithoutHour(int skippedHour) {
        // All kept entries share one title, text and icon URL on the test server, so whichever
        // hour is current the post looks the same.
        List<PushRemoteConfigEntry> entries = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            if (hour != skippedHour) entries.add(new PushRemoteConfigEntry(hour, "Push title", "Push text", server.url + "icon.png"));
        }
        return new PushRemoteConfig(entries);
    }

    private static long picassoDispatchers() {
        // Counts live threads in the whole JVM named exactly Picasso-Dispatcher, the name Picasso
        // gives its dispatcher thread.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
    }

    private void runWorker() throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorker.class).build();
        WorkManager.getInstance(app).enqueue(request);
        UUID id = request.getId();
        // Pumps the main looper until the work reaches a finished state (succeeded, failed or
        // cancelled); get() blocks on the future, and its checked exceptions are wrapped because
        // the lambda cannot throw them.
        BuzzAdStandIn.runMainLooperUntil(() -> {
            try {
                return WorkManager.getInstance(app).getWorkInfoById(id).get().getState().isFinished();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // A finished run that failed or was cancelled stops the test here instead of showing up
        // later as a missing or unexpected notification.
        assertEquals(androidx.work.WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(id).get().getState());
    }
}
