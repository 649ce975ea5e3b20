/*
 * Stand-in for the Unity Ads SCAR adapter's v2100 request extras
 * (com.unity3d.scar.adapter.v2100.requests, in com.unity3d.ads:unity-ads, which Maven Central does
 * not serve).
 */
package com.unity3d.scar.adapter.v2100.requests;

/**
 * The adapter's version, sent with each request as its agent.
 */
public class RequestExtras {
    private final String version;

    public RequestExtras(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
