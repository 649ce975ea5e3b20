/*
 * Stand-in for the Unity Ads SCAR adapter commons (com.unity3d.scar.adapter.common, shipped inside
 * com.unity3d.ads:unity-ads, which Maven Central does not serve).
 * IScarInterstitialAdListenerWrapper is the listener of an interstitial ad.
 */
package com.unity3d.scar.adapter.common;

public interface IScarInterstitialAdListenerWrapper {
    void onAdLoaded();

    void onAdFailedToLoad(String message);
}
