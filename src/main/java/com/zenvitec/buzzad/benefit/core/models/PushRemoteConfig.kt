/*
 * Entries are keyed by the hour of the day.
 */
package com.zenvitec.buzzad.benefit.core.models

/**
 * The push notification of each hour of the day (0-23) that has one; the other hours are off.
 */
class PushRemoteConfig(val entries: List<PushRemoteConfigEntry>) {
    /**
     * Returns the first entry with that hour, so the earliest wins when hours repeat. Returns null
     * when none matches.
     */
    fun getPushRemoteConfigEntity(hour: Int): PushRemoteConfigEntry? = entries.firstOrNull { it.hour == hour }
}

class PushRemoteConfigEntry(val hour: Int, val title: String?, val message: String?, val icon: String?)
