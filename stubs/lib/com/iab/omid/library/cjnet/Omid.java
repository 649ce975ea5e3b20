/*
 * Stand-in for the IAB OM SDK (Open Measurement), partner build "cjnet", which is not served: it
 * keeps the SDK's checks on activation and session state, and measures nothing.
 */
package com.iab.omid.library.cjnet;

import android.content.Context;

public final class Omid {
    private static boolean active = false;

    public static String getVersion() {
        return "1.3.34-Cjnet";
    }

    public static boolean isActive() {
        return active;
    }

    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        active = true;
    }
}
