/*
 * Each method hands its arguments to the matching android.util.Log level with no filtering or tag
 * prefix; @JvmStatic lets Java call them statically.
 */
package com.zenvitec.lib

import android.util.Log

/**
 * The SDK's log calls, written to android.util.Log.
 */
object BuzzLog {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String, t: Throwable?) {
        Log.w(tag, msg, t)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
