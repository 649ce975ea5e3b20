/*
 * Stand-in for the Unity Ads SCAR adapter commons (com.unity3d.scar.adapter.common, shipped inside
 * com.unity3d.ads:unity-ads, which Maven Central does not serve), under the shortened names the
 * code uses. f_2 is the adapter: c loads an interstitial ad, e a rewarded ad.
 */
package com.unity3d.scar.adapter.common;

import android.content.Context;

import adrequest.AdRequestInfo;

public interface f_2 {
    void c(Context context, AdRequestInfo adRequestInfo, g_2 listener);

    void e(Context context, AdRequestInfo adRequestInfo, h_2 listener);
}
