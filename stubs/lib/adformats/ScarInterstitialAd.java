/*
 * Stand-in for the Unity Ads SCAR adapter's ad classes (v2000 interstitial and rewarded ads),
 * under the names the code uses; unity-ads is not served.
 */
package adformats;

import android.content.Context;

import adrequest.AdLoadListener;
import adrequest.AdRequestInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.query.AdInfo;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.h_2;

/**
 * A rewarded ad bid with the placement's query info.
 */
public class ScarInterstitialAd {
    private final Context context;
    private final AdRequest request;
    private final AdRequestInfo adRequestInfo;
    private final h_2 listener;

    public ScarInterstitialAd(Context context, QueryInfo queryInfo, AdRequestInfo adRequestInfo, d_2 adsErrorHandler, h_2 listener) {
        this(context, new AdRequest.Builder().setAdInfo(new AdInfo(queryInfo, "")).build(), adRequestInfo, listener);
    }

    protected ScarInterstitialAd(Context context, AdRequest request, AdRequestInfo adRequestInfo, h_2 listener) {
        this.context = context;
        this.request = request;
        this.adRequestInfo = adRequestInfo;
        this.listener = listener;
    }

    public void load(AdLoadListener loadListener) {
        RewardedAd.load(context, adRequestInfo.getAdUnitId(), request, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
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
