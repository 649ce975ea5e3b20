/*
 * Reads an int or a string under key and returns default when the key is missing or holds JSON
 * null, or, for ints, when the value cannot be read as a number.
 */
package com.zenrovel.renrinex.domain.support.extension

import org.json.JSONObject

fun JSONObject.toIntValue(key: String, default: Int): Int =
    if (isNull(key)) default else optInt(key, default)

fun JSONObject.toStringValue(key: String, default: String): String =
    if (isNull(key)) default else optString(key, default)
