/*
 * Reads device state for the banner code: whether this process is in the foreground, whether a
 * network is connected, and a dp size in pixels capped at a maximum.
 */
package ad.banner;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import java.util.List;

/**
 * Device state for the banner requests.
 */
public class DeviceUtil {

    /**
     * True when this app's process is not in the foreground.
     */
    public static boolean isAppBackground(Context context, String type) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be null; it is searched for this process's own pid.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A null list, or a list without this process, counts as background.
        return true;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which is reported as offline.
        return info != null && info.isConnected();
    }

    /**
     * dp in pixels, at most max: 160 dp on a 2.0 density screen 1080 px wide gives 320.
     */
    public static int calculateSize(int dp, float max) {
        // Uses the system display density, not a context's. The float is truncated toward zero
        // when cast.
        float px = dp * android.content.res.Resources.getSystem().getDisplayMetrics().density;
        return (int) Math.min(px, max);
    }
}
