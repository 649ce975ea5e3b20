/*
 * Writes one debug line only when NetworkUtils.isDebug finds the "NativeAd" tag loggable at debug
 * level.
 */
package ads.common;

import android.util.Log;

import ads.util.NetworkUtils;

/**
 * The native-ad code's debug log, tag "NativeAd", written only in debug.
 */
public class DebugLog {
    public static void log(String message) {
        if (NetworkUtils.isDebug()) {
            Log.d("NativeAd", message);
        }
    }
}
