/*
 * Gson maps the server's snake_case keys onto these classes through SerializedName; a property
 * without the annotation must match its JSON key exactly, as title, tabs and filters do. The
 * nullable properties (the two AB modes, tags and categories) may be absent. Gson does not enforce
 * Kotlin's non-null types, so a key missing from the JSON still leaves a non-null property such as
 * tabs or types holding null.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.dto

import com.google.gson.annotations.SerializedName

/* The feed config as the config server sends it: the feed's tabs, each with its filters. */

data class FeedRemoteConfigResponse(
    val config: FeedRemoteConfig,
    @SerializedName("expires_at") val expiresAt: Long
)

data class FeedRemoteConfig(
    @SerializedName("clear_on_new_account") val clearOnNewAccount: Boolean,
    @SerializedName("ab_mode") val abMode: String?,
    @SerializedName("page_ab_mode") val pageAbMode: String?,
    val tabs: List<FeedTabConfig>
)

data class FeedTabConfig(val title: String, val filters: List<FeedFilterConfig>)

data class FeedFilterConfig(val title: String, @SerializedName("request_data") val requestData: FeedRequestData)

data class FeedRequestData(val ad: FeedRequestAdConfig, val content: FeedRequestContentConfig)

data class FeedRequestAdConfig(@SerializedName("query_params") val queryParams: FeedAdQueryParamsConfig)

/**
 * types is the one filter list typed non-null; tags and categories may be null.
 */
data class FeedAdQueryParamsConfig(
    val types: List<String>,
    val tags: List<String>?,
    val categories: List<String>?
)

data class FeedRequestContentConfig(@SerializedName("is_pinned_only") val isPinnedOnly: Boolean)
