package com.zensatia.lib.utils;

import android.util.Log;

/**
 * The app's debug log (the code also calls it as LogUtil.log; one logger).
 */
public class Logger {
    private static final String TAG = "WBible";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
