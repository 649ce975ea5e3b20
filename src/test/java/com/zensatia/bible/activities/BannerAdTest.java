/*
 * Checks the banner slot of the main reading screen in two cases. By default, once the main looper
 * has run the queued ad work, the slot is visible and its first child is a text view reading "Ad".
 * With the "pref_profeature" preference set to true before launch, the slot is gone and has no
 * children.
 */
package com.zensatia.bible.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.zensatia.ads.mediation.AdViewContainer;
import com.zensatia.bible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    @Test
    public void theReadingScreenShowsTheBannerOnceItLoaded() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Idling runs the posted work that fills the slot. Asserting before it would see the
            // slot as it was when setup() returned.
            shadowOf(Looper.getMainLooper()).idle();
            AdViewContainer slot = controller.get().findViewById(R.id.adContainer);
            assertEquals(View.VISIBLE, slot.getVisibility());
            assertEquals("Ad", ((TextView) slot.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void noBannerAfterAdsWereRemoved() {
        // commit() writes synchronously, so the flag is stored before MainActivity reads it during
        // setup().
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_profeature", true).commit();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            AdViewContainer slot = controller.get().findViewById(R.id.adContainer);
            assertTrue(slot.getVisibility() == View.GONE && slot.getChildCount() == 0);
        }
    }
}
