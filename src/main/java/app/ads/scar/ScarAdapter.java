/*
 * Loads interstitial and rewarded ads for placements through one request factory. The factory is
 * built from the version string in the constructor, and the signals collector uses it too. Each
 * load creates the ad object on the calling thread and then starts its load through
 * Utils.runOnUiThread. Only when the load listener reports success is the ad put into the
 * inherited loadedAds map under its placement ID.
 */
package app.ads.scar;

import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

import com.unity3d.scar.adapter.v2100.requests.RequestExtras;

import android.content.Context;

import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarAdapter;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.Utils;

import com.unity3d.scar.adapter.v2100.requests.AdRequestFactory;

import com.unity3d.scar.adapter.v2100.scarads.ScarInterstitialAd;
import com.unity3d.scar.adapter.v2100.scarads.ScarRewardedAd;

import com.unity3d.scar.adapter.v2100.signals.SignalsCollector;

/**
 * Creates interstitial and rewarded ads. The signals collector and every ad share the single
 * request built in the constructor.
 */
public class ScarAdapter extends ScarAdapterBase implements IScarAdapter {

    private AdRequestFactory request;

    public ScarAdapter(IAdsErrorHandler adsErrorHandler, String version) {
        super(adsErrorHandler);

        request = new AdRequestFactory(new RequestExtras(version));
        // The signals collector receives the same request object the ads are built with.
        signalCollector = new SignalsCollector(request);
    }

    @Override
    public void loadInterstitialAd(final Context context, final ScarAdMetadata adRequestInfo, IScarInterstitialAdListenerWrapper listener) {
        // The caller's listener goes into the ad itself; the load listener below only records
        // success.
        final ScarInterstitialAd interstitialAd = new ScarInterstitialAd(context, request, adRequestInfo,
                adsErrorHandler, listener);

        // Loading runs through Utils.runOnUiThread, so the ad may not be in loadedAds yet when
        // this method returns.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.load(new IScarLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // A failed load never reaches this point, so loadedAds only receives ads
                        // that finished loading.
                        ScarAdapter.this.loadedAds.put(adRequestInfo.getPlacementId(), interstitialAd);
                    }
                });
            }
        });
    }

    @Override
    public void loadRewardedAd(final Context context, final ScarAdMetadata adRequestInfo, IScarRewardedAdListenerWrapper listener) {
        // Built the same way as the interstitial, sharing the adapter's request factory and error
        // handler.
        final ScarRewardedAd rewardedAd = new ScarRewardedAd(context, request, adRequestInfo,
                adsErrorHandler, listener);

        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedAd.load(new IScarLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Same rule as for interstitials: stored only after loading succeeds.
                        ScarAdapter.this.loadedAds.put(adRequestInfo.getPlacementId(), rewardedAd);
                    }
                });
            }
        });
    }
}
