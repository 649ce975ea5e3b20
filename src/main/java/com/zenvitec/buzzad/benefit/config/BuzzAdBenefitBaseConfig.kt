package com.zenvitec.buzzad.benefit.config

import com.zenvitec.buzzad.benefit.presentation.notification.PushConfig

/**
 * The app's settings for the SDK: the BuzzAd server's base URL (ending in '/'), the app's ad unit
 * and the push notification's settings (null: no push).
 */
class BuzzAdBenefitBaseConfig(
    val serverUrl: String? = null,
    val unitId: String? = null,
    val pushConfig: PushConfig? = null
)
