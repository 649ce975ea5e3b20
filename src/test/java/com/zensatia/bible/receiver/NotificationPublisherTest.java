/*
 * Sends NotificationPublisher an explicit broadcast carrying a built notification, with its id and
 * tag as extras. The main looper is idled so the receiver runs. The notification is then looked up
 * under the same tag and id pair, which proves both extras were used.
 */
package com.zensatia.bible.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NotificationPublisher posts the notification handed to it under its id and tag. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPublisherTest {

    @Test
    public void postsTheNotificationUnderItsIdAndTag() {
        Application app = RuntimeEnvironment.getApplication();
        // The content text is the marker read back; the channel id only has to be present for the
        // builder.
        Notification notification = new Notification.Builder(app, "wbible_channel").setContentText("Psalms 1").build();

        app.sendBroadcast(new Intent(app, NotificationPublisher.class)
                .putExtra("notification", notification)
                .putExtra("notification-id", 7)
                .putExtra("notification-tag", "verse"));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The lookup needs both tag and id; a notification posted under id 7 without the tag would
        // not be found and this line would fail on null.
        assertEquals("Psalms 1", shadowOf(manager).getNotification("verse", 7).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
