/*
 * Measures the default display through its WindowManager. getScreenSize reads the usable size from
 * Display.getSize, and getNavigationBarSize compares that size with Display.getRealSize.
 * hasNavigationBar builds on that difference, so all three rest on the same two measurements.
 */
package com.zensatia.lib.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen and navigation-bar sizes of the default display.
 */
public class DisplayUtils {

    /**
     * The usable screen size: the display without the navigation bar.
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        getDisplay(context).getSize(size);
        return size;
    }

    public static boolean hasNavigationBar(Context context) {
        Point size = getNavigationBarSize(context);
        return size.x > 0 || size.y > 0;
    }

    /**
     * The part of the real display that the usable size leaves out: (0, h) for a bottom bar,
     * (w, 0) for a side bar.
     */
    public static Point getNavigationBarSize(Context context) {
        Point app = getScreenSize(context);
        Point real = new Point();
        getDisplay(context).getRealSize(real);
        // Width is checked first. A real size of 2340x1080 with a usable size of 2208x1080 gives
        // (132, 0). When both sizes match, the empty Point (0, 0) comes back.
        if (app.x < real.x) {
            return new Point(real.x - app.x, 0);
        }
        if (app.y < real.y) {
            return new Point(0, real.y - app.y);
        }
        return new Point();
    }

    private static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }
}
