/*
 * Follows a video from the main screen's list into the player screen and checks what the embedded
 * YouTube player is asked to load. Rows are found by laying the RecyclerView out tall enough that
 * every row is attached. The chosen row's started intent carries the video id and is used to build
 * PlayerActivity. The test reports the network as available through the shadow
 * ConnectivityManager's callbacks and sends the player library's JavaScript bridge its
 * iframe-API-ready and ready events. It then looks in the last loaded URL and evaluated script for
 * the loadVideo call, and tapping another row has to load that video.
 */
package com.zensatia.bible.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.zensatia.bible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * Depth-first search that returns the first WebView anywhere under view, or null. The player's
     * WebView sits somewhere inside the player view.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The video row showing title, with the list laid out tall enough to hold every row. */
    private static View row(RecyclerView list, String title) {
        // Measuring with 0 (UNSPECIFIED) and laying out at 1080 by 20000 px leaves room for every
        // row. No row is left unattached, so the scan below cannot miss one.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.video_title);
            if (text != null && text.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A video row of the main screen opens the player; a row of its list plays that video. */
    @Test
    public void playsTheChosenVideoAndThenTheOneChosenFromItsList() {
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            RecyclerView mainList = main.get().findViewById(R.id.content_list);
            row(mainList, "John 3: Born Again").performClick();
            Intent intent = shadowOf(main.get()).getNextStartedActivity();
            assertEquals("john3kjv000", intent.getStringExtra("VIDEO_ID"));

            try (ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup()) {
                PlayerActivity player = controller.get();
                assertEquals("John 3: Born Again", ((TextView) player.findViewById(R.id.title)).getText().toString());
                RecyclerView list = player.findViewById(R.id.content_list);
                // header, the two bible rows with the verse at the saved position, then the three
                // active videos of assets/videos.json
                assertEquals(7, list.getAdapter().getItemCount());

                // the network is there (the player waits for it), then the iframe page reports the player ready
                ConnectivityManager connectivity = player.getSystemService(ConnectivityManager.class);
                // Every callback registered with the connectivity service is told the active
                // network is available, because the player waits for that before it loads
                // anything.
                for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                    callback.onAvailable(connectivity.getActiveNetwork());
                }
                shadowOf(Looper.getMainLooper()).idle();
                WebView web = webView(player.findViewById(R.id.youtube_player_view));
                YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
                // The two bridge events are sent in this order, with the main looper idled after
                // each so that any work they post runs before the next one.
                bridge.sendYouTubeIFrameAPIReady();
                shadowOf(Looper.getMainLooper()).idle();
                bridge.sendReady();
                shadowOf(Looper.getMainLooper()).idle();
                // A video can be started either through the page URL or through evaluated
                // JavaScript, so both are joined before searching for the loadVideo call.
                String loaded = shadowOf(web).getLastLoadedUrl() + " " + shadowOf(web).getLastEvaluatedJavascript();
                assertTrue(loaded, loaded.contains("loadVideo('john3kjv000'"));

                // row() measures and lays the player list out again before scanning, so the Psalm
                // row can be found without any other layout pass.
                row(list, "Psalm 1: The Way of the Righteous").performClick();
                shadowOf(Looper.getMainLooper()).idle();
                loaded = shadowOf(web).getLastLoadedUrl() + " " + shadowOf(web).getLastEvaluatedJavascript();
                assertTrue(loaded, loaded.contains("loadVideo('psalm1kjv00'"));
            }
        }
    }
}
