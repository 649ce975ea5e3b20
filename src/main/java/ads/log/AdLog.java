/*
 * Writes all of the ad code's logs under one tag. A static flag gates the debug and info lines.
 * log and e are aliases of debug and error.
 */
package ads.log;

import android.util.Log;

/**
 * The ad code's log, tag "MZ_". Debug and info lines are written only while enabled; warnings and
 * errors always.
 */
public class AdLog {
    private static final String TAG = "MZ_";
    public static boolean enabled = false;

    /**
     * Turns the debug lines on when the tag is loggable at debug level.
     */
    public static void init() {
        // The check runs once, so the flag reflects the tag's level at this call. Until init runs
        // it stays false.
        enabled = Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    /**
     * Same as debug, so it is also silent while disabled.
     */
    public static void log(String message) {
        debug(message);
    }

    public static void info(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message) {
        error(message);
    }
}
