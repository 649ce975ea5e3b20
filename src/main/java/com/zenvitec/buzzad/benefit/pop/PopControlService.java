/*
 * An abstract foreground Service. Each start command reads the app id and a PopNotificationConfig
 * from the intent, asks the subclass to build a notification from them, and promotes the service
 * with that notification. Two helpers give subclasses a PendingIntent that opens the app and a
 * low-importance channel.
 */
package com.zenvitec.buzzad.benefit.pop;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The Pop's foreground service. It is started with the app id (EXTRA_APP_ID) and the notification's
 * settings (EXTRA_NOTIFICATION_CONFIG), and runs in the foreground with the notification its
 * subclass builds.
 */
public abstract class PopControlService extends Service {
  public static final String EXTRA_APP_ID = "appId";
  public static final String EXTRA_NOTIFICATION_CONFIG = "notificationConfig";
  /**
   * Every startForeground call uses this id, so a new start replaces the shown notification
   * instead of adding a second one. The id must stay nonzero.
   */
  public static final int NOTIFICATION_ID = 0x6f70;
  private static final String CHANNEL_ID = "BuzzAdBenefitPop";

  protected abstract Notification buildForegroundNotification(String appId, PopNotificationConfig notificationConfig);

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    String appId = intent.getStringExtra(EXTRA_APP_ID);
    PopNotificationConfig config = (PopNotificationConfig) intent.getSerializableExtra(EXTRA_NOTIFICATION_CONFIG);
    startForeground(NOTIFICATION_ID, buildForegroundNotification(appId, config));
    // After its process is killed, the service is not recreated until it is started again, so no
    // restart delivers a null intent.
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /** Opens the app, with the Pop's app id. */
  protected PendingIntent getPopPendingIntent(String appId, Context context) {
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    intent.putExtra(EXTRA_APP_ID, appId);
    // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent and
    // refreshes its extras to the latest app id.
    return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  protected void createNotificationChannelIfNeeded() {
    NotificationManager manager = getSystemService(NotificationManager.class);
    if (manager.getNotificationChannel(CHANNEL_ID) == null) {
      // Created only when missing; low importance shows the notification without sound.
      manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "BuzzAdBenefit Pop", NotificationManager.IMPORTANCE_LOW));
    }
  }
}
