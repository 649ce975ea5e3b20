/*
 * Stand-in for the IAB OM SDK (Open Measurement), partner build "cjnet", which is not served: it
 * keeps the SDK's checks on activation and session state, and measures nothing.
 */
package com.iab.omid.library.cjnet.adsession;

import com.iab.omid.library.cjnet.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession adSession;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    /**
     * A second AdEvents for one session is allowed here; the OM SDK throws when the session
     * already has one.
     */
    public static AdEvents createAdEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new AdEvents(adSession);
    }

    public void impressionOccurred() {
        if (!adSession.started || adSession.finished) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (adSession.impressed) {
            throw new IllegalStateException("Impression event can only be sent once");
        }
        adSession.impressed = true;
    }

    public void loaded() {
        if (adSession.finished) {
            throw new IllegalStateException("AdSession is finished");
        }
    }

    public void loaded(VastProperties vastProperties) {
        loaded();
    }
}
