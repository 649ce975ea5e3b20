/*
 * Stand-in for the Unity Ads SCAR adapter's v2100 signals collector, under the name the code uses;
 * unity-ads is not served.
 */
package scarhandler;

import android.content.Context;

import app.signal.AbstractSignalCollector;
import app.signal.ScarSignalCallback;
import app.signal.SignalResult;

import ads.scar.QueryInfoCallback;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;

import scarrequest.ScarAdRequest;

/**
 * Signals of the adapter that bids by format: one interstitial and one rewarded signal, made with
 * the adapter's shared request. Signals for a placement are not supported.
 */
public class ScarAdHandler extends AbstractSignalCollector {
    private final ScarAdRequest request;

    public ScarAdHandler(ScarAdRequest request) {
        this.request = request;
    }

    @Override
    public void collectSignalForKey(Context context, String placementId, boolean isInterstitial, a_2 helper, SignalResult result) {
        reportUnsupported("signal by placement id", helper, result);
    }

    @Override
    public void collectSignalForFlag(Context context, boolean isInterstitial, a_2 helper, SignalResult result) {
        String key = isInterstitial ? "gmaScarBiddingInterstitialSignal" : "gmaScarBiddingRewardedSignal";
        QueryInfo.generate(context, isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED, request.build(),
                new QueryInfoCallback(key, new ScarSignalCallback(helper, null, result)));
    }
}
