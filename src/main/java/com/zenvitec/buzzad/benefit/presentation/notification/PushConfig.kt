package com.zenvitec.buzzad.benefit.presentation.notification

/**
 * The app's push settings: the notification's id and small icon, and the ad unit whose ad must be
 * ready before a push is posted.
 */
class PushConfig(val notificationId: Int, val unitId: String, val smallIconResId: Int)
