/*
 * Reads and writes strings and longs by key; the strings may be null.
 */
package com.zenvitec.buzzad.benefit.core.io

/**
 * The SDK's key-value store.
 */
interface DataStore {
    fun getString(key: String): String?
    fun putString(key: String, value: String?)
    fun getLong(key: String, defaultValue: Long): Long
    fun putLong(key: String, value: Long)
}
