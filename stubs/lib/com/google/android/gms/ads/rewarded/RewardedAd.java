/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads): Maven Central serves no version
 * whose query-info API matches the code (19.0.1 is too old, 25.x lacks play-services-ads-api),
 * and the SDK needs Google Play services at run time. Query infos are made here, and ads
 * "load" as placeholders, answered on the main thread; nothing leaves the device.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private RewardedAd() {
    }

    /**
     * A request that carries an ad info needs its query info (the bid's signal), else it fails.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        // Any thread may call load here, and a null context or request is not checked before the
        // post; the SDK's load must be called on the main UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad("Invalid ad unit id");
            } else if (request.getAdInfo() != null && request.getAdInfo().getQueryInfo() == null) {
                callback.onAdFailedToLoad("Missing query info");
            } else {
                callback.onAdLoaded(new RewardedAd());
            }
        });
    }
}
