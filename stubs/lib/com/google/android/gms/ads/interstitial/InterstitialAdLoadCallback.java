/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads): Maven Central serves no version
 * whose query-info API matches the code (19.0.1 is too old, 25.x lacks play-services-ads-api),
 * and the SDK needs Google Play services at run time. Query infos are made here, and ads
 * "load" as placeholders, answered on the main thread; nothing leaves the device.
 */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    /**
     * The failure is only a message string here; the SDK's callback gets a LoadAdError.
     */
    public void onAdFailedToLoad(String message) {
    }
}
