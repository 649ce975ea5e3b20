/*
 * Posts a prebuilt notification carried in the broadcast intent, under the tag and ID given in its
 * extras.
 */
package com.zensatia.bible.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationPublisher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = intent.getParcelableExtra("notification");
        String tag = intent.getStringExtra("notification-tag");
        // A missing ID extra defaults to 0, and a missing tag gives null, which posts an untagged
        // notification.
        int id = intent.getIntExtra("notification-id", 0);
        notificationManager.notify(tag, id, notification);
    }
}
