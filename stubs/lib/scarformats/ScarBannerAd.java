/*
 * Stand-in for the Unity Ads SCAR adapter's ad classes (v2100 interstitial and rewarded ads),
 * under the names the code uses; unity-ads is not served.
 */
package scarformats;

import android.content.Context;

import adrequest.AdLoadListener;
import adrequest.AdRequestInfo;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;

import scarrequest.ScarAdRequest;

/**
 * An interstitial ad for a placement, requested with the adapter's shared request.
 */
public class ScarBannerAd {
    private final Context context;
    private final ScarAdRequest request;
    private final AdRequestInfo adRequestInfo;
    private final d_2 adsErrorHandler;
    private final g_2 listener;
    private InterstitialAd ad;

    public ScarBannerAd(Context context, ScarAdRequest request, AdRequestInfo adRequestInfo, d_2 adsErrorHandler, g_2 listener) {
        this.context = context;
        this.request = request;
        this.adRequestInfo = adRequestInfo;
        this.adsErrorHandler = adsErrorHandler;
        this.listener = listener;
    }

    public void load(AdLoadListener loadListener) {
        InterstitialAd.load(context, adRequestInfo.getAdUnitId(), request.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                ad = interstitialAd;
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
