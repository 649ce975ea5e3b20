/*
 * Loads interstitial and rewarded SCAR ads for a placement and records each one in the inherited
 * loadedAds map only once it has finished loading. One SignalsStorage is shared with the
 * ScarSignalProvider set as signalCollector, so query info stored during signal collection is what
 * each load later looks up by placement id. Each ad object is built on the caller's thread, and
 * its load is run through Utils.runOnUiThread.
 */
package app.scar;

import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

import app.signal.SignalsStorage;

import android.content.Context;

import com.unity3d.scar.adapter.v2000.scarads.ScarInterstitialAd;
import com.unity3d.scar.adapter.v2000.scarads.ScarRewardedAd;

import ads.scar.ScarSignalProvider;

import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarAdapter;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.Utils;

public class ScarAdLoader extends ScarAdapterBase implements IScarAdapter {

  /**
   * The same instance is given to ScarSignalProvider, which links signal collection to the lookups
   * done by later loads.
   */
  private SignalsStorage signalsStorage;

  public ScarAdLoader(IAdsErrorHandler adsErrorHandler) {
    super(adsErrorHandler);
    signalsStorage = new SignalsStorage();
    signalCollector = new ScarSignalProvider(signalsStorage);
  }

  @Override
  public void loadInterstitialAd(final Context context,
      final ScarAdMetadata request,
      final IScarInterstitialAdListenerWrapper listener) {
    // The QueryInfo is looked up by the ad unit id on the calling thread. Only the load runs
    // inside the Runnable.
    final ScarInterstitialAd interstitialAd = new ScarInterstitialAd(
        context,
        signalsStorage.getQueryInfo(request.getPlacementId()),
        request,
        adsErrorHandler,
        listener);

    // The ad stays out of loadedAds until onAdLoaded fires; a later successful load for the same
    // placement replaces the earlier entry.
    Utils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        interstitialAd.load(new IScarLoadListener() {
          @Override
          public void onAdLoaded() {
            loadedAds.put(request.getPlacementId(), interstitialAd);
          }
        });
      }
    });
  }

  @Override
  public void loadRewardedAd(final Context context,
      final ScarAdMetadata request,
      final IScarRewardedAdListenerWrapper listener) {
    final ScarRewardedAd rewardedAd = new ScarRewardedAd(
        context,
        signalsStorage.getQueryInfo(request.getPlacementId()),
        request,
        adsErrorHandler,
        listener);
    // The load runs through Utils.runOnUiThread as on the interstitial path, while the QueryInfo
    // lookup above has already run on the calling thread.
    Utils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        rewardedAd.load(new IScarLoadListener() {
          @Override
          public void onAdLoaded() {
            // Same as for interstitials: stored only after the rewarded ad has loaded.
            loadedAds.put(request.getPlacementId(), rewardedAd);
          }
        });
      }
    });
  }

}
