/*
 * Builds one notification per update from the entry's title and message, the optional large icon
 * and PushConfig's small icon. It posts the notification through NotificationManagerCompat and
 * sets it to auto-cancel.
 */
package com.zenvitec.buzzad.benefit.presentation.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zenvitec.buzzad.benefit.core.models.PushRemoteConfigEntry

/**
 * Posts the hour's push on channel BuzzAdPush; a tap opens the app.
 */
class DefaultNotificationUpdater : NotificationUpdater {

    override fun update(context: Context, entry: PushRemoteConfigEntry, iconBitmap: Bitmap?, pushConfig: PushConfig) {
        val manager = NotificationManagerCompat.from(context)
        // Notification channels exist from Android 8.0 (API 26). The channel is created on the
        // first update and reused after that, at default importance, with CHANNEL_ID also as its
        // visible name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(pushConfig.smallIconResId)
            .setContentTitle(entry.title)
            .setContentText(entry.message)
            .setLargeIcon(iconBitmap)
            .setAutoCancel(true)
        // With no launchable activity in the package there is no content intent, and tapping the
        // notification opens nothing.
        if (launch != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across pushes.
            // FLAG_IMMUTABLE declares the intent's mutability, which Android 12 (API 31) requires.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        // Posting under the same notificationId replaces any push already shown, so at most one of
        // these is visible at a time.
        manager.notify(pushConfig.notificationId, builder.build())
    }

    companion object {
        const val CHANNEL_ID = "BuzzAdPush"
    }
}
