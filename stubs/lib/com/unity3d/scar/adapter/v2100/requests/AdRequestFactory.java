/*
 * Stand-in for the Unity Ads SCAR adapter's v2100 ad request factory
 * (com.unity3d.scar.adapter.v2100.requests, in com.unity3d.ads:unity-ads, which Maven Central does
 * not serve).
 */
package com.unity3d.scar.adapter.v2100.requests;

import com.google.android.gms.ads.AdRequest;

/**
 * Makes the requests of the adapter that take no query info: each names the adapter as its agent.
 */
public class AdRequestFactory {
    private final RequestExtras requestExtras;

    public AdRequestFactory(RequestExtras requestExtras) {
        this.requestExtras = requestExtras;
    }

    public AdRequest build() {
        return new AdRequest.Builder().setRequestAgent("UNITY_" + requestExtras.getVersion()).build();
    }
}
