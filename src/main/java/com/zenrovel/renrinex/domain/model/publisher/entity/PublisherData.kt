/*
 * Publisher settings: a code that defaults to -1, the app ID and secret, and retryHour.
 */
package com.zenrovel.renrinex.domain.model.publisher.entity

data class PublisherData(
    val code: Int = -1,
    val appID: String = "",
    val appSecret: String = "",
    val retryHour: Int = 0
)
