/*
 * Starts DefaultPopControlService through Robolectric with the extras the pop start path sends, an
 * app id and a PopNotificationConfig. It then reads the foreground notification the service posted
 * and checks its channel and that the channel is registered with NotificationManager. It also
 * checks the title, ongoing flag and colour, and that the tap intent carries the app id back.
 */
package com.zenvitec.buzzad.benefit.pop.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.zensatia.bible.R;
import com.zenvitec.buzzad.benefit.pop.PopControlService;
import com.zenvitec.buzzad.benefit.pop.PopNotificationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Pop service, started as the Pop starts it, runs in the foreground on channel BuzzAdBenefitPop. */
@RunWith(RobolectricTestRunner.class)
public class DefaultPopControlServiceTest {
    @Test
    public void startedServicePostsItsOngoingNotificationOnThePopChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // Of the config's icon, title, text and colour, the title and colour are the ones read
        // back from the notification below.
        Intent start = new Intent(app, DefaultPopControlService.class)
                .putExtra(PopControlService.EXTRA_APP_ID, "app-1")
                .putExtra(PopControlService.EXTRA_NOTIFICATION_CONFIG,
                        new PopNotificationConfig(R.drawable.ic_stat_notification, "Pop title", "Pop text", Color.RED));

        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1; the service must have called startForeground by then for the shadow to hold a
        // notification.
        DefaultPopControlService service = Robolectric.buildService(DefaultPopControlService.class, start).create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("BuzzAdBenefitPop", notification.getChannelId());
        // The channel must also be registered, not just named on the notification; from Android O
        // on, a notification on an unregistered channel is not shown.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("BuzzAdBenefitPop"));
        assertEquals("Pop title", notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        // FLAG_ONGOING_EVENT is tested as a single bit, so other flags set alongside it do not
        // affect the check.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(Color.RED, notification.color);
        // The contentIntent's saved intent is inspected to confirm the app id survives into the
        // notification's tap target.
        assertEquals("app-1", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra(PopControlService.EXTRA_APP_ID));
    }
}
