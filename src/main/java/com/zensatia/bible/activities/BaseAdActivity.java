/*
 * Gives ad-bearing screens a banner that follows the activity lifecycle. configureAds sets up the
 * ad SDKs once per process; onPostCreate then builds an AdManagerAdView for the adContainer, and
 * the load callbacks show or hide that container. adView stays null when there is no container, no
 * ad unit or a premium user, and every lifecycle method checks for null before forwarding.
 */
package com.zensatia.bible.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ad.banner.MezzoBannerView;

import com.iab.omid.library.cjnet.Omid;
import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.ads.mediation.AdType;
import com.zensatia.ads.mediation.AdViewContainer;
import com.zensatia.ads.mediation.RewardSession;
import com.zensatia.bible.R;

import config.AppSettings;

/**
 * Base of the screens that show ads: a screen whose layout has an adContainer and that names an
 * ad unit (getAdUnitId) shows a banner there, unless ads were removed by purchase. The slot shows
 * only once an ad has loaded.
 */
public class BaseAdActivity extends AppCompatActivity implements AdManagerAdView.AdListenerV2 {
    /**
     * Static, so the check in configureAds holds for the whole process; it is set only after both
     * SDKs have been initialised.
     */
    private static boolean adsConfigured = false;
    private AdManagerAdView adView;

    /**
     * Sets up the ad networks once per process, before any screen asks for an ad: the OM SDK that
     * measures the web ads, and the Mezzo banner SDK.
     */
    public static void configureAds(Context context) {
        if (adsConfigured) {
            return;
        }
        // Activation is given the application context, not the context passed in.
        Omid.activate(context.getApplicationContext());
        // The banner SDK gets a main-looper handler whatever thread calls configureAds.
        MezzoBannerView.initialize(context, new Handler(Looper.getMainLooper()));
        adsConfigured = true;
    }

    /**
     * The banner's ad unit; null for a screen without a banner.
     */
    protected String getAdUnitId() {
        return null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the subclass's onCreate has set its layout, so adContainer can
        // be found here. getAdUnitId is read twice, once for the check and once for the view.
        AdViewContainer container = findViewById(R.id.adContainer);
        if (container != null && getAdUnitId() != null && !AppSettings.isPremium) {
            adView = new AdManagerAdView(this, getAdUnitId(), container);
            adView.setAdType(AdType.BANNER);
            adView.setAdListener(this);
            adView.setRewardListener(this::onAdReward);
        }
    }

    /**
     * A reward that the banner's network grants; screens that pass rewards on override it.
     */
    public void onAdReward(String networkName, RewardSession session) {
    }

    @Override
    public void onAdRequested(String networkName) {
    }

    @Override
    public void onAdLoaded(String networkName) {
        // The container shows only after a load; a failure sets it to GONE so the empty slot takes
        // no space.
        findViewById(R.id.adContainer).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(String networkName, String message) {
        findViewById(R.id.adContainer).setVisibility(View.GONE);
    }

    @Override
    public void onAdClicked(String networkName) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner's onDestroy runs before the activity's own onDestroy.
        if (adView != null) {
            adView.onDestroy();
        }
        super.onDestroy();
    }
}
