/*
 * Stand-in for the Unity Ads SCAR adapter's v2100 ad classes
 * (com.unity3d.scar.adapter.v2100.scarads, in com.unity3d.ads:unity-ads, which Maven Central does
 * not serve).
 */
package com.unity3d.scar.adapter.v2100.scarads;

import android.content.Context;

import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.v2100.requests.AdRequestFactory;

/**
 * An interstitial ad for a placement, requested with the adapter's shared request.
 */
public class ScarInterstitialAd extends com.unity3d.scar.adapter.v2000.scarads.ScarInterstitialAd {
    public ScarInterstitialAd(Context context, AdRequestFactory requestFactory, ScarAdMetadata scarAdMetadata, IAdsErrorHandler adsErrorHandler, IScarInterstitialAdListenerWrapper listener) {
        super(context, requestFactory.build(), scarAdMetadata, listener);
    }
}
