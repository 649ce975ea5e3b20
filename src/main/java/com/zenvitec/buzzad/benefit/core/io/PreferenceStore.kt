/*
 * Each app id gets its own preferences file, so the keys of different app ids never mix. Writes
 * use apply and reach disk in the background.
 */
package com.zenvitec.buzzad.benefit.core.io

import android.content.Context

/**
 * The DataStore of one app id, kept in SharedPreferences.
 */
class PreferenceStore(context: Context, appId: String) : DataStore {
    private val prefs = context.getSharedPreferences("BuzzAdBenefit_$appId", Context.MODE_PRIVATE)

    override fun getString(key: String): String? = prefs.getString(key, null)

    override fun putString(key: String, value: String?) {
        // A null value removes the key, after which getString returns null.
        prefs.edit().putString(key, value).apply()
    }

    override fun getLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    override fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }
}
