/*
 * Wraps construction of a BlendModeColorFilter that tints with the given color using the given
 * blend mode.
 */
package com.zensatia.bible.model;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public abstract class BlendFilterFactory {
    public static BlendModeColorFilter createBlendFilter(int color, BlendMode mode) {
        return new BlendModeColorFilter(color, mode);
    }
}
