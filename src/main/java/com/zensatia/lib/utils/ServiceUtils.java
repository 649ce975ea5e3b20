/*
 * Decides whether a plain service may be started now, by checking this process's importance on
 * Android 8 and later.
 */
package com.zensatia.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * Service start checks.
 */
public class ServiceUtils {

    /**
     * From O on, an app may start a plain (non-foreground) service only while it is in the
     * foreground (a visible activity or a foreground service).
     */
    public static boolean canStartLockerService(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Lower importance values mean more important, so anything up to visible passes, a
        // foreground service included.
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
