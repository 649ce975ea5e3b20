/*
 * Returns the display's pixel width and height from the context's resources, widened to float.
 */
package ad.banner;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class ScreenUtil {
    public static float getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
