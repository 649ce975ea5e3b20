/*
 * Stand-in for the IAB OM SDK (Open Measurement), partner build "cjnet", which is not served: it
 * keeps the SDK's checks on activation and session state, and measures nothing.
 */
package com.iab.omid.library.cjnet.adsession;

public final class AdSessionConfiguration {
    private AdSessionConfiguration() {
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType,
                                                                      Owner impressionOwner, Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        // A null creative type, impression type or impression owner passes here; the OM SDK throws
        // for each.
        if (impressionOwner == Owner.NONE) {
            throw new IllegalArgumentException("Impression owner is none");
        }
        return new AdSessionConfiguration();
    }
}
