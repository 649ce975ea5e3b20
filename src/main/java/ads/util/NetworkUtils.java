/*
 * Provides the native-ad code's network helpers: a fixed timeout, the web view's user agent with a
 * fallback to the system property and an optional time limit, a debug check on the "NativeAd" tag,
 * and a connectivity test.
 */
package ads.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.WebSettings;

import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Network helpers of the native-ad code.
 */
public class NetworkUtils {

    public static int getTimeoutSeconds(Context context) {
        // Always ten seconds, whatever the context.
        return 10;
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            // When the web view cannot give its agent, the system property is used, or an empty
            // string if the property is unset.
            return System.getProperty("http.agent", "");
        }
    }

    /**
     * The user agent, or the system's if the web view takes longer than the timeout to tell it.
     */
    public static String getUserAgent(Context context, long timeout, TimeUnit unit) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<String> agent = executor.submit(() -> getUserAgent(context));
            // A timeout, interruption or failure in the task falls through to the system property.
            return agent.get(timeout, unit);
        } catch (Exception e) {
            return System.getProperty("http.agent", "");
        } finally {
            // Interrupts a worker that is still running, so a slow lookup does not keep its thread
            // after the timeout.
            executor.shutdownNow();
        }
    }

    public static boolean isDebug() {
        return Log.isLoggable("NativeAd", Log.DEBUG);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
