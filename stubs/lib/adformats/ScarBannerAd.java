/*
 * Stand-in for the Unity Ads SCAR adapter's ad classes (v2000 interstitial and rewarded ads),
 * under the names the code uses; unity-ads is not served.
 */
package adformats;

import android.content.Context;

import adrequest.AdLoadListener;
import adrequest.AdRequestInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.query.AdInfo;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;

/**
 * An interstitial ad bid with the placement's query info.
 */
public class ScarBannerAd {
    private final Context context;
    private final AdRequest request;
    private final AdRequestInfo adRequestInfo;
    private final g_2 listener;

    public ScarBannerAd(Context context, QueryInfo queryInfo, AdRequestInfo adRequestInfo, d_2 adsErrorHandler, g_2 listener) {
        this(context, new AdRequest.Builder().setAdInfo(new AdInfo(queryInfo, "")).build(), adRequestInfo, listener);
    }

    protected ScarBannerAd(Context context, AdRequest request, AdRequestInfo adRequestInfo, g_2 listener) {
        this.context = context;
        this.request = request;
        this.adRequestInfo = adRequestInfo;
        this.listener = listener;
    }

    public void load(AdLoadListener loadListener) {
        InterstitialAd.load(context, adRequestInfo.getAdUnitId(), request, new InterstitialAdLoadCallback() {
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
