package com.zensatia.bible.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that show ads.
 */
public class BaseAdActivity extends AppCompatActivity {

    /**
     * Sets up the ad networks once per process, before any screen asks for an ad.
     */
    public static void configureAds(Context context) {
    }
}
