/*
 * Keeps the server's push config as Gson JSON and the last post time as epoch milliseconds in a
 * PreferenceStore. From these it decides whether the current local hour needs a push or a shown
 * push must be cleared. needToNotify stays true for the whole hour until setLastNotifiedAt stores
 * a time inside it.
 */
package com.zenvitec.buzzad.benefit.presentation.notification

import com.google.gson.Gson
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.core.models.PushRemoteConfig
import com.zenvitec.buzzad.benefit.core.models.PushRemoteConfigEntry

/**
 * The push config the server gave and the time the last push was posted.
 */
class PushRepository(private val store: PreferenceStore, private val hourParser: PushHourParser) {
    private val gson = Gson()

    fun savePushRemoteConfig(config: PushRemoteConfig?) {
        store.putString(KEY_CONFIG, config?.let { gson.toJson(it) })
    }

    fun getPushRemoteConfig(): PushRemoteConfig? =
        store.getString(KEY_CONFIG)?.let { gson.fromJson(it, PushRemoteConfig::class.java) }

    /** The current hour is on and no push was posted in it yet. */
    fun needToNotify(): Boolean {
        val now = System.currentTimeMillis()
        // Example: last post at 13:50, now 14:05, so 13:50 < 14:00 and it notifies. After
        // setLastNotifiedAt at 14:05, nothing more until 15:00. The default 0 means never posted.
        return currentEntry(now) != null && store.getLong(KEY_LAST_NOTIFIED_AT, 0L) < hourParser.startOfHour(now)
    }

    /** A push was posted and the current hour is off. */
    fun needToClearNotification(): Boolean =
        store.getLong(KEY_LAST_NOTIFIED_AT, 0L) > 0L && currentEntry(System.currentTimeMillis()) == null

    /**
     * Stores the wall-clock time, not the hour's start; any time inside the hour is enough to
     * block a repeat in that hour.
     */
    fun setLastNotifiedAt() {
        store.putLong(KEY_LAST_NOTIFIED_AT, System.currentTimeMillis())
    }

    /**
     * Reads and parses the stored JSON on every call; null when no config is saved or the config
     * has no entry for the current hour.
     */
    private fun currentEntry(now: Long): PushRemoteConfigEntry? =
        getPushRemoteConfig()?.getPushRemoteConfigEntity(hourParser.hourOf(now))

    companion object {
        private const val KEY_CONFIG = "push_remote_config"
        private const val KEY_LAST_NOTIFIED_AT = "push_last_notified_at"
    }
}
