/*
 * Stand-in for the Unity Ads SCAR adapter's v2100 signals collector
 * (com.unity3d.scar.adapter.v2100.signals, in com.unity3d.ads:unity-ads, which Maven Central does
 * not serve).
 */
package com.unity3d.scar.adapter.v2100.signals;

import android.content.Context;

import app.signal.AbstractSignalCollector;
import app.signal.ScarSignalCallback;
import app.signal.SignalResult;

import ads.scar.QueryInfoCallback;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;
import com.unity3d.scar.adapter.v2100.requests.AdRequestFactory;

/**
 * Signals of the adapter that bids by format: one interstitial and one rewarded signal, made with
 * the adapter's shared request. Signals for a placement are not supported.
 */
public class SignalsCollector extends AbstractSignalCollector {
    private final AdRequestFactory requestFactory;

    public SignalsCollector(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void collectSignalForKey(Context context, String placementId, boolean isInterstitial, DispatchGroup helper, SignalResult result) {
        reportUnsupported("signal by placement id", helper, result);
    }

    @Override
    public void collectSignalForFlag(Context context, boolean isInterstitial, DispatchGroup helper, SignalResult result) {
        String key = isInterstitial ? "gmaScarBiddingInterstitialSignal" : "gmaScarBiddingRewardedSignal";
        QueryInfo.generate(context, isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED, requestFactory.build(),
                new QueryInfoCallback(key, new ScarSignalCallback(helper, null, result)));
    }
}
