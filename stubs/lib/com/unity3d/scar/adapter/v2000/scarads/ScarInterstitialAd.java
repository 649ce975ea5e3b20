/*
 * Stand-in for the Unity Ads SCAR adapter's v2000 ad classes
 * (com.unity3d.scar.adapter.v2000.scarads, in com.unity3d.ads:unity-ads, which Maven Central does
 * not serve).
 */
package com.unity3d.scar.adapter.v2000.scarads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.query.AdInfo;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

/**
 * An interstitial ad bid with the placement's query info.
 */
public class ScarInterstitialAd {
    private final Context context;
    private final AdRequest request;
    private final ScarAdMetadata scarAdMetadata;
    private final IScarInterstitialAdListenerWrapper listener;

    public ScarInterstitialAd(Context context, QueryInfo queryInfo, ScarAdMetadata scarAdMetadata, IAdsErrorHandler adsErrorHandler, IScarInterstitialAdListenerWrapper listener) {
        this(context, new AdRequest.Builder().setAdInfo(new AdInfo(queryInfo, "")).build(), scarAdMetadata, listener);
    }

    protected ScarInterstitialAd(Context context, AdRequest request, ScarAdMetadata scarAdMetadata, IScarInterstitialAdListenerWrapper listener) {
        this.context = context;
        this.request = request;
        this.scarAdMetadata = scarAdMetadata;
        this.listener = listener;
    }

    public void load(IScarLoadListener loadListener) {
        InterstitialAd.load(context, scarAdMetadata.getPlacementId(), request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loadListener.onAdLoaded();
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(String message) {
                listener.onAdFailedToLoad(message);
            }
        });
    }
}
