/*
 * Gives a colour-tinted copy of a drawable resource, and sets up a lock-guarded static SdkConfig
 * from a key and two ints.
 */
package com.zensatia.lib.utils;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;

import sdkconfig.SdkConfig;
import sdkconfig.SdkRegistry;
import sdkcore.SdkManager;

public abstract class TintUtils {
    public static Drawable tintDrawable(Context context, int drawable, int color) {
        // mutate, so other users of the same resource keep their colours
        Drawable drawableTemp = context.getResources().getDrawable(drawable).mutate();
        // Adds nothing and multiplies each RGB channel by color/255. White becomes the colour, and
        // black stays black. A grey of 0x808080 under 0xFF8000 becomes about 0x804000.
        LightingColorFilter lightingColorFilter = new LightingColorFilter(color, 0);
        drawableTemp.setColorFilter(lightingColorFilter);
        return drawableTemp;
    }

    private static SdkConfig sdkInstance;
    private static Object LOCK = new Object();

    public static SdkConfig initSdk(Context context, String key, int config, int tracker) {
        // Calls are serialized, so the init, config and tracker steps from two threads never
        // interleave.
        synchronized (LOCK) {
            try {
                SdkManager.init(context);
                SdkManager.getInstance().setConfig(key, config);
                SdkRegistry.getInstance().setTracker(key, tracker);
                sdkInstance = SdkRegistry.getInstance().getConfig(key);
            }
            catch (Exception e) {
                // On failure, the value returned is whatever an earlier call stored, or null if
                // none did.
                e.printStackTrace();
            }
            return sdkInstance;
        }
    }
}
