/*
 * Stand-in for the Unity Ads SCAR adapter's load listener (com.unity3d.scar.adapter.common.scarads,
 * in com.unity3d.ads:unity-ads, which Maven Central does not serve).
 */
package com.unity3d.scar.adapter.common.scarads;

/**
 * Told when an ad has loaded.
 */
public interface IScarLoadListener {
    void onAdLoaded();
}
