/*
 * Stand-in for the ad mediation library's ad slot (see AdManager): the layout place an ad view
 * fills.
 */
package com.zensatia.ads.mediation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdViewContainer extends FrameLayout {
    public AdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
