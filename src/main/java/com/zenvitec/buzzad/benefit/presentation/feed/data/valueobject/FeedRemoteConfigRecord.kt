package com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject

import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRemoteConfig

/**
 * A unit's feed config and when it expires (epoch milliseconds; 0: already expired).
 */
data class FeedRemoteConfigRecord(
    val unitId: String,
    val config: FeedRemoteConfig,
    val expiresAt: Long = 0L
)
