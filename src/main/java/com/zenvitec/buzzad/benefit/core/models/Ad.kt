/*
 * A model read with Gson. SerializedName maps the snake_case keys call_to_action and click_url
 * onto these properties.
 */
package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

/**
 * A native ad as the ad server sends it.
 */
class Ad(
    val title: String?,
    val description: String?,
    val creative: Creative?,
    @SerializedName("call_to_action") val callToAction: String?,
    val reward: Int
)

class Creative(@SerializedName("click_url") val clickUrl: String?)
