/*
 * Stand-in for the Unity Ads SCAR adapter's ad classes (v2100 interstitial and rewarded ads),
 * under the names the code uses; unity-ads is not served.
 */
package scarformats;

import android.content.Context;

import adrequest.AdLoadListener;
import adrequest.AdRequestInfo;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.h_2;

import scarrequest.ScarAdRequest;

/**
 * A rewarded ad for a placement, requested with the adapter's shared request.
 */
public class ScarRewardedAd {
    private final Context context;
    private final ScarAdRequest request;
    private final AdRequestInfo adRequestInfo;
    private final d_2 adsErrorHandler;
    private final h_2 listener;
    private RewardedAd ad;

    public ScarRewardedAd(Context context, ScarAdRequest request, AdRequestInfo adRequestInfo, d_2 adsErrorHandler, h_2 listener) {
        this.context = context;
        this.request = request;
        this.adRequestInfo = adRequestInfo;
        this.adsErrorHandler = adsErrorHandler;
        this.listener = listener;
    }

    public void load(AdLoadListener loadListener) {
        RewardedAd.load(context, adRequestInfo.getAdUnitId(), request.build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                ad = rewardedAd;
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
