/*
 * Stand-in for the Unity Ads SCAR adapter's ad classes (v2100 interstitial and rewarded ads),
 * under the names the code uses; unity-ads is not served.
 */
package scarformats;

import android.content.Context;

import adrequest.AdRequestInfo;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.h_2;

import scarrequest.ScarAdRequest;

/**
 * A rewarded ad for a placement, requested with the adapter's shared request.
 */
public class ScarRewardedAd extends adformats.ScarInterstitialAd {
    public ScarRewardedAd(Context context, ScarAdRequest request, AdRequestInfo adRequestInfo, d_2 adsErrorHandler, h_2 listener) {
        super(context, request.build(), adRequestInfo, listener);
    }
}
