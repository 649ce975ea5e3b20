/*
 * Stand-in for the ad mediation library's ad view (see AdManager). No ad network can be had here,
 * so it shows a plain placeholder ad from the network "placeholder": it asks for and loads the ad
 * as soon as it is made, and a tap on it counts as a click that earns a reward.
 */
package com.zensatia.ads.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Map;

public class AdManagerAdView {
    public static final String NETWORK = "placeholder";

    public interface AdListenerV2 {
        void onAdRequested(String networkName);

        void onAdLoaded(String networkName);

        void onAdFailedToLoad(String networkName, String message);

        void onAdClicked(String networkName);
    }

    public interface RewardListener {
        void onReward(String networkName, RewardSession rewardSession);
    }

    private final Context context;
    private final AdViewContainer container;
    private final Map<String, String> config;
    private AdType adType = AdType.BANNER;
    private AdListenerV2 adListener;
    private RewardListener rewardListener;
    private boolean paused = false;
    private boolean destroyed = false;

    public AdManagerAdView(Context context, String appId, AdViewContainer container) {
        this.context = context;
        this.container = container;
        this.config = AdManager.get(appId);
        new Handler(Looper.getMainLooper()).post(this::load);
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public void setAdListener(AdListenerV2 adListener) {
        this.adListener = adListener;
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * A setting of the app id, or of this ad; null when unset.
     */
    public String getProperty(String key) {
        return config.get(key);
    }

    private void load() {
        if (destroyed) {
            return;
        }
        if (adListener != null) {
            adListener.onAdRequested(NETWORK);
        }
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.DKGRAY);
        // the standard sizes: a 320x50 dp banner, else a 300x250 dp rectangle
        ad.setMinHeight((int) ((adType == AdType.BANNER ? 50 : 250) * context.getResources().getDisplayMetrics().density));
        ad.setOnClickListener(v -> click());
        container.removeAllViews();
        container.addView(ad);
        if (adListener != null) {
            adListener.onAdLoaded(NETWORK);
        }
    }

    private void click() {
        if (paused || destroyed) {
            return;
        }
        if (adListener != null) {
            adListener.onAdClicked(NETWORK);
        }
        if (rewardListener != null) {
            rewardListener.onReward(NETWORK, new RewardSession());
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void onDestroy() {
        destroyed = true;
        container.removeAllViews();
    }
}
