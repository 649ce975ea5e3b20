/*
 * Writes debug messages to logcat under a single fixed tag.
 */
package com.zensatia.lib.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public class Logger {
    private static final String TAG = "WBible";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
