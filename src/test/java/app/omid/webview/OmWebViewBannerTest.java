/*
 * Drives one OmWebViewBanner through a whole measurement session, with an AdServerStandIn whose
 * baseUrl serves the script. The script address goes into the default preferences, the script is
 * requested, and a session is then created on a WebView, started, given an impression and
 * finished. Both listeners append to the shared results list, so the final assertion checks the
 * order of the request, start and finish callbacks as well as their result codes.
 */
package app.omid.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import ads.AdServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OmWebViewBannerTest {
    private final List<String> results = new ArrayList<>();

    @Test
    public void anOmSessionStartsAndFinishes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (AdServerStandIn server = new AdServerStandIn()) {
            // commit writes synchronously, so the address is stored before the banner is built on
            // the next line.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("omsdk_js_url", server.baseUrl + "/omjs/omsdk-v1.js").commit();
            OmWebViewBanner om = new OmWebViewBanner(context);
            om.setSessionListener(result -> results.add("request " + result));
            om.setStateListener(new OmCommon.StateListener() {
                public void onSessionStarted(int result) {
                    results.add("started " + result);
                }

                public void onSessionFinished(int result) {
                    results.add("finished " + result);
                }
            });
            om.requestOm();
            // Polls for at most 100 rounds of 50 ms, about 5 seconds, and runs queued main-looper
            // work each round. It stops as soon as the request callback has added its entry.
            for (int i = 0; i < 100 && results.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(OmCommon.lastResponse.contains("OM SDK"));

            om.createOmObjects(new WebView(context));
            om.startSession();
            om.fireImpression();
            om.finishSession();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("request 0", "started 0", "finished 0"), results);
        }
    }
}
