/*
 * Runs the native ad loader against the local ad server process, which it finds through a URL in
 * the default shared preferences, and follows one ad from load through impression to click. Loaded
 * ads and click URLs arrive through a listener into two lists. A failed load writes into clicks
 * with a fail prefix, so it also ends the first wait. The final check reads the server's own
 * records, which must hold exactly one impression, one track and one click line for the first ad.
 */
package app.ads.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import admodel.AdItem;

import ads.AdServerStandIn;
import ads.data.AdEntry;
import ads.net.SentEventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    /**
     * Raw List because the listener hands over an untyped list; entries are cast to AdItem where
     * they are used.
     */
    private final List ads = new ArrayList();
    private final List<String> clicks = new ArrayList<>();

    /**
     * Polls up to 200 times at 50 ms, about ten seconds, idling the main looper between sleeps; it
     * does not fail on timeout, so the following assertion reports what did arrive.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsTheServersAdsAndRecordsOneImpressionAndOneClick() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        try (AdServerStandIn server = new AdServerStandIn()) {
            // commit writes synchronously, so the URL is stored before the loader is built.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("native_ad_url", server.baseUrl).commit();
            NativeAdLoader loader = new NativeAdLoader(context, null, "bible_feed", 2, null);
            loader.setListener(new NativeAdListener() {
                public void onAdClicked(String clickUrl) {
                    clicks.add(clickUrl);
                }

                public void onAdsLoaded(List loaded) {
                    ads.addAll(loaded);
                }

                public void onAdsLoadedFail(String reason) {
                    clicks.add("fail " + reason);
                }
            });
            loader.loadAd();
            waitFor(() -> !ads.isEmpty() || !clicks.isEmpty());
            assertEquals(2, ads.size());
            AdItem first = (AdItem) ads.get(0);
            assertEquals("ad-psalms-app", first.getKeyPrefix());

            loader.recordImpression(first);
            // the impression counts as sent once the loader has its answer, not when the server has it
            waitFor(() -> SentEventTracker.wasSent((AdEntry) first) && records(server).contains("track"));
            // A second impression for the same ad must not reach the server again, since the
            // records end up with only one impression line.
            loader.recordImpression(first);
            loader.handleClick(first);
            assertEquals("https://publisher.example/psalms", clicks.get(0));
            // the browser opens the ad server's click URL, which leads on to the ad's page
            Intent browser = shadowOf(context).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            // Fetching the URL from the started intent plays the browser's part; get follows no
            // redirect, so only the server's click endpoint is hit.
            AdServerStandIn.get(browser.getDataString());
            // The short sleep gives the server time to record the click before the records are
            // read.
            Thread.sleep(300);
            List<String> records = List.of(server.records().split("\n"));
            // The record list is the failure message, so a count mismatch shows every line;
            // containsAll then checks the three lines in any order.
            assertEquals(records.toString(), 3, records.size());
            assertTrue(records.containsAll(List.of("impression ad-psalms-app bible_feed-0",
                    "track ad-psalms-app bible_feed-0", "click ad-psalms-app bible_feed-0")));
        }
    }

    /**
     * Returns an empty string on any error, so a poll made before the server answers simply counts
     * as not done.
     */
    private static String records(AdServerStandIn server) {
        try {
            return server.records();
        } catch (Exception e) {
            return "";
        }
    }
}
