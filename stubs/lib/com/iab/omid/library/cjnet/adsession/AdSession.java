/*
 * Stand-in for the IAB OM SDK (Open Measurement), partner build "cjnet", which is not served: it
 * keeps the SDK's checks on activation and session state, and measures nothing.
 */
package com.iab.omid.library.cjnet.adsession;

import android.view.View;

public final class AdSession {
    private View adView;
    boolean started = false;
    boolean finished = false;
    boolean impressed = false;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.adView = context.webView;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!com.iab.omid.library.cjnet.Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("Configuration and context are required");
        }
        return new AdSession(configuration, context);
    }

    public void registerAdView(View adView) {
        if (!finished) {
            this.adView = adView;
        }
    }

    public void start() {
        if (finished) {
            throw new IllegalStateException("AdSession is finished");
        }
        started = true;
    }

    public void finish() {
        finished = true;
        adView = null;
    }
}
