package app.ads.scar;

import adrequest.AdLoadListener;
import adrequest.AdRequestInfo;

import scarid.AdUnitIdentifier;

import android.content.Context;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;

import scarrequest.ScarAdRequest;

import scarformats.ScarBannerAd;
import scarformats.ScarRewardedAd;

import scarhandler.ScarAdHandler;

/**
 * Creates banner and rewarded ads for one placement. The handler and every ad share the single
 * request built in the constructor.
 */
public class ScarAdapter extends j_2 implements f_2 {

    private ScarAdRequest request;

    public ScarAdapter(d_2 unityAdsAdapterConfiguration, String placementId) {
        super(unityAdsAdapterConfiguration);

        request = new ScarAdRequest(new AdUnitIdentifier(placementId));
        // The handler receives the same request object the ads are built with.
        a = new ScarAdHandler(request);
    }

    @Override
    public void c(final Context context, final AdRequestInfo adRequestInfo, g_2 iScarBannerListener) {
        final ScarBannerAd banner = new ScarBannerAd(context, request, adRequestInfo,
                d, iScarBannerListener);

        k_2.a(new Runnable() {
            @Override
            public void run() {
                banner.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Only an ad that finishes loading is stored under the request key; a
                        // failed load leaves no entry.
                        ScarAdapter.this.b.put(adRequestInfo.getAdUnitId(), banner);
                    }
                });
            }
        });
    }

    @Override
    public void e(final Context context, final AdRequestInfo adRequestInfo, h_2 listener) {
        final ScarRewardedAd rewardedAd = new ScarRewardedAd(context, request, adRequestInfo,
                d, listener);

        k_2.a(new Runnable() {
            @Override
            public void run() {
                rewardedAd.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Same rule as for banners: stored only after loading succeeds.
                        ScarAdapter.this.b.put(adRequestInfo.getAdUnitId(), rewardedAd);
                    }
                });
            }
        });
    }
}
