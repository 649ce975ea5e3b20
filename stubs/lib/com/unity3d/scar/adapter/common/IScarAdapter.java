/*
 * Stand-in for the Unity Ads SCAR adapter commons (com.unity3d.scar.adapter.common, shipped inside
 * com.unity3d.ads:unity-ads, which Maven Central does not serve). IScarAdapter is the adapter: it
 * loads interstitial and rewarded ads.
 */
package com.unity3d.scar.adapter.common;

import android.content.Context;

import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

public interface IScarAdapter {
    void loadInterstitialAd(Context context, ScarAdMetadata scarAdMetadata, IScarInterstitialAdListenerWrapper listener);

    void loadRewardedAd(Context context, ScarAdMetadata scarAdMetadata, IScarRewardedAdListenerWrapper listener);
}
