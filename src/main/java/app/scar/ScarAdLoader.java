package app.scar;

import adrequest.AdLoadListener;
import adrequest.AdRequestInfo;

import app.signal.QueryInfoDecoder;

import android.content.Context;

import adformats.ScarBannerAd;
import adformats.ScarInterstitialAd;

import ads.scar.ScarSignalProvider;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;

public class ScarAdLoader extends j_2 implements f_2 {

  private QueryInfoDecoder queryInfoConverter;

  public ScarAdLoader(d_2 loadAdErrorWrapper) {
    super(loadAdErrorWrapper);
    queryInfoConverter = new QueryInfoDecoder();
    a = new ScarSignalProvider(queryInfoConverter);
  }

  @Override
  public void c(final Context context,
      final AdRequestInfo request,
      final g_2 listener) {
    // The QueryInfo is converted from the ad unit id on the calling thread. Only the load runs
    // inside the Runnable.
    final ScarBannerAd bannerAd = new ScarBannerAd(
        context,
        (QueryInfo) queryInfoConverter.convert(request.getAdUnitId()),
        request,
        d,
        listener);

    k_2.a(new Runnable() {
      @Override
      public void run() {
        bannerAd.load(new AdLoadListener() {
          @Override
          public void onAdLoaded() {
            // Stored under its ad unit id only after a successful load, so a failed load stores
            // nothing.
            b.put(request.getAdUnitId(), bannerAd);
          }
        });
      }
    });
  }

  @Override
  public void e(final Context context,
      final AdRequestInfo request,
      final h_2 listener) {
    final ScarInterstitialAd interstitialAd = new ScarInterstitialAd(
        context,
        (QueryInfo) queryInfoConverter.convert(request.getAdUnitId()),
        request,
        d,
        listener);
    k_2.a(new Runnable() {
      @Override
      public void run() {
        interstitialAd.load(new AdLoadListener() {
          @Override
          public void onAdLoaded() {
            // Same as for banners: stored only after the interstitial has loaded.
            b.put(request.getAdUnitId(), interstitialAd);
          }
        });
      }
    });
  }

}
