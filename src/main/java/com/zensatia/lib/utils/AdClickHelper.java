/*
 * Walks the current thread's stack and returns true as soon as any frame's class name starts with
 * one of the listed package prefixes.
 */
package com.zensatia.lib.utils;

import android.content.Context;

/**
 * Tells whether the activity start under way comes from an ad click: an ad's click handler is on
 * the current call stack.
 */
public class AdClickHelper {
    /**
     * Plain prefix match, so "ad." covers every class in package ad and the packages below it,
     * such as ad.banner.
     */
    private static final String[] AD_PACKAGES = {
            "ad.", "ads.", "app.ads.", "com.zensatia.ads.", "com.google.android.gms.ads."
    };

    /**
     * Only the calling thread's stack is checked, so an ad click handled on another thread returns
     * false.
     */
    public static boolean isAdClick(Context context) {
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            for (String pkg : AD_PACKAGES) {
                if (frame.getClassName().startsWith(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }
}
