/*
 * Checks the signal-and-load flow of ScarAdLoader and of ScarAdapter. The shared listeners write
 * every callback into results as a plain string, so each test reads the outcome of a step by
 * removing or indexing entries in order. With ScarAdLoader a unit's signal must be collected
 * before its ad loads: a load before collection fails, and one after succeeds and leaves the ad in
 * loadedAds under its unit id.
 */
package app.scar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.ads.scar.ScarAdapter;
import app.signal.SignalCallback;

import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScarAdLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * The empty body compiles only because IAdsErrorHandler has no abstract method left to
     * implement.
     */
    private final IAdsErrorHandler errorHandler = new IAdsErrorHandler() {
    };

    private final SignalCallback signals = new SignalCallback() {
        public void onSignalsCollected(String json) {
            results.add(json);
        }

        public void onSignalsCollectionFailed(String error) {
            results.add("failed " + error);
        }
    };

    private final IScarInterstitialAdListenerWrapper interstitial = new IScarInterstitialAdListenerWrapper() {
        public void onAdLoaded() {
            results.add("interstitial loaded");
        }

        public void onAdFailedToLoad(String message) {
            results.add("interstitial failed " + message);
        }
    };

    private final IScarRewardedAdListenerWrapper rewarded = new IScarRewardedAdListenerWrapper() {
        public void onAdLoaded() {
            results.add("rewarded loaded");
        }

        public void onAdFailedToLoad(String message) {
            results.add("rewarded failed " + message);
        }
    };

    @Test
    public void signalsOfTwoUnitsComeBackAsJsonAndTheirAdsLoad() throws Exception {
        ScarAdLoader loader = new ScarAdLoader(errorHandler);
        loader.loadInterstitialAd(context, new ScarAdMetadata("unit_inter"), interstitial);
        shadowOf(Looper.getMainLooper()).idle();
        // A load of a unit with no collected signal fails with the missing-query-info message.
        // remove(0) takes that entry off, so the next check reads from an empty list again.
        assertEquals("interstitial failed Missing query info", results.remove(0));

        loader.signalCollector.collectSignalsForLists(context, new String[]{"unit_inter"}, new String[]{"unit_reward"}, signals);
        shadowOf(Looper.getMainLooper()).idle();
        // The signals for one interstitial unit and one rewarded unit come back as a single JSON
        // object keyed by unit id, here with exactly two non-empty entries.
        JSONObject json = new JSONObject(results.remove(0));
        assertEquals(2, json.length());
        assertTrue(json.getString("unit_inter").length() > 0 && json.getString("unit_reward").length() > 0);

        loader.loadInterstitialAd(context, new ScarAdMetadata("unit_inter"), interstitial);
        loader.loadRewardedAd(context, new ScarAdMetadata("unit_reward"), rewarded);
        shadowOf(Looper.getMainLooper()).idle();
        // Both load callbacks arrive during the one idle, and the list must hold them in this
        // order.
        assertEquals(List.of("interstitial loaded", "rewarded loaded"), results);
        assertTrue(loader.loadedAds.containsKey("unit_inter") && loader.loadedAds.containsKey("unit_reward"));
    }

    @Test
    public void theFormatBiddingAdapterSignalsByFormatAndLoadsWithItsRequest() throws Exception {
        // ScarAdapter signals by ad format rather than by unit. collectSignals gives one JSON with
        // an interstitial and a rewarded bidding signal, while the per-unit collectSignalsForLists
        // is refused with an error message.
        ScarAdapter adapter = new ScarAdapter(errorHandler, "4.9.0");
        adapter.signalCollector.collectSignals(context, signals);
        shadowOf(Looper.getMainLooper()).idle();
        adapter.signalCollector.collectSignalsForLists(context, new String[]{"unit_inter"}, new String[0], signals);
        // Loading a rewarded unit whose signal was never collected per unit still succeeds with
        // this adapter, unlike with ScarAdLoader above.
        adapter.loadRewardedAd(context, new ScarAdMetadata("unit_reward"), rewarded);
        shadowOf(Looper.getMainLooper()).idle();
        // In order, results holds the format JSON from the first collection, then the refusal from
        // the second, then the rewarded load.
        JSONObject json = new JSONObject(results.get(0));
        assertTrue(json.has("gmaScarBiddingInterstitialSignal") && json.has("gmaScarBiddingRewardedSignal"));
        assertEquals("failed Operation Not supported: signal by placement id.", results.get(1));
        assertEquals("rewarded loaded", results.get(2));
        assertTrue(adapter.loadedAds.containsKey("unit_reward"));
    }
}
