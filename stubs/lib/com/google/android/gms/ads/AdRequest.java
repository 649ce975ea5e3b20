/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads): Maven Central serves no version
 * whose query-info API matches the code (19.0.1 is too old, 25.x lacks play-services-ads-api),
 * and the SDK needs Google Play services at run time. Query infos are made here, and ads
 * "load" as placeholders, answered on the main thread; nothing leaves the device.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.query.AdInfo;

public class AdRequest {
    private final String requestAgent;
    private final AdInfo adInfo;

    private AdRequest(Builder builder) {
        requestAgent = builder.requestAgent;
        adInfo = builder.adInfo;
    }

    public String getRequestAgent() {
        return requestAgent;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public static class Builder {
        private String requestAgent;
        private AdInfo adInfo;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public Builder setAdInfo(AdInfo adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
