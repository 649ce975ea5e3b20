/*
 * The entry and icon start null and are filled in as a run gathers them, so readers must handle
 * null for both, and for the profile.
 */
package com.zenvitec.buzzad.benefit.presentation.notification.domain

import android.graphics.Bitmap
import com.zenvitec.buzzad.benefit.core.models.PushRemoteConfigEntry
import com.zenvitec.buzzad.benefit.core.models.UserProfile

/**
 * What one push run gathers: the user, the hour's entry and its icon.
 */
class NotificationInfo(val userProfile: UserProfile?) {
    var pushRemoteConfigEntry: PushRemoteConfigEntry? = null
    var iconBitmap: Bitmap? = null
}
