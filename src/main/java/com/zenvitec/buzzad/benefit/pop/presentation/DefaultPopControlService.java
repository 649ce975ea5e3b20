/*
 * Builds the ongoing, low-priority notification that keeps the pop control service in the
 * foreground. Title, text, icon and colour come from PopNotificationConfig, and the pop
 * PendingIntent for the given app id is set as the tap action.
 */
package com.zenvitec.buzzad.benefit.pop.presentation;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zenvitec.buzzad.benefit.pop.PopControlService;
import com.zenvitec.buzzad.benefit.pop.PopNotificationConfig;

public class DefaultPopControlService extends PopControlService {

  @Override
  protected Notification buildForegroundNotification(String appId, PopNotificationConfig notificationConfig) {
    PendingIntent pendingIntent = getPopPendingIntent(appId, this);
    NotificationCompat.Builder notificationBuilder;

    // On API 26 and above a notification must name an existing channel, so the channel is created
    // before the builder is tied to the BuzzAdBenefitPop id.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createNotificationChannelIfNeeded();
      notificationBuilder = new NotificationCompat.Builder(this, "BuzzAdBenefitPop");
    } else {
      notificationBuilder = new NotificationCompat.Builder(this);
    }

    // Shows the notification immediately instead of letting the system delay it after the service
    // starts.
    notificationBuilder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
    notificationBuilder
        .setSmallIcon(notificationConfig.getSmallIconResId())
        .setContentTitle(notificationConfig.getTitle())
        .setContentText(notificationConfig.getText())
        .setContentIntent(pendingIntent)
        .setPriority(Notification.PRIORITY_LOW)
        .setOngoing(true)
        .setShowWhen(false);

    // Colour is applied only when the config provides one; otherwise the builder's default stays.
    if (notificationConfig.getColor() != null) {
      notificationBuilder.setColor(notificationConfig.getColor() != null
          ? notificationConfig.getColor() : Color.TRANSPARENT);
    }

    return notificationBuilder.build();
  }
}
