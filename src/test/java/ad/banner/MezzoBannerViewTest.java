/*
 * Drives the banner view under Robolectric and turns every AdEventListener callback into a short
 * string in events, so assertions compare plain text in arrival order. The first test attaches the
 * banner to a host layout, applies ad data and requests an ad. It then starts viewability and
 * moves the paused looper clock to get an impression, and requests again to get a fail. The second
 * test shows that onDestroy before any applyAdData does not throw, and that type codes built as
 * new strings at run time still pick their request paths.
 */
package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.report.AdEventListener;

import com.mmc.man.data.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MezzoBannerViewTest {
    /**
     * Written by the listener and indexed directly by the assertions, so entry positions are the
     * order in which callbacks arrived.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each callback records its kind plus only the fields the tests check: code and type for
     * events, code and status for errors and fails, and code, type and data for successes; source
     * is never recorded.
     */
    private final AdEventListener listener = new AdEventListener() {
        public void onAdEvent(Object source, String code, String type, String status, String data) {
            events.add("event " + code + " " + type);
        }

        public void onAdErrorCode(Object source, String code, String type, String status, String data) {
            events.add("error " + code + " " + status);
        }

        public void onAdFailCode(Object source, String code, String type, String status, String data) {
            events.add("fail " + code + " " + status);
        }

        public void onAdSuccessCode(Object source, String code, String type, String status, String data) {
            events.add("success " + code + " " + type + " " + data);
        }
    };

    /**
     * Polls up to 100 times at 50 ms, about five seconds, idling the main looper after each sleep
     * so posted callbacks run; it returns quietly on timeout and leaves the next assertion to
     * report the shortfall.
     */
    private void waitForEvents(int count) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsThePlaceholderAdAndRefusesASecondCallInsideTheInterval() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        MezzoBannerView banner = new MezzoBannerView(activity);
        banner.addBannerView(host);
        banner.applyAdData(new AdData("banner", "main_banner", "1"), listener);

        // The load result comes back only through the listener, so the test waits for exactly one
        // entry before indexing events.
        banner.request(null);
        waitForEvents(1);
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("success main_banner load mparam=pkg=com.zensatia.bible&adid="));
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());

        // on screen for the viewability time: one impression
        banner.startViewability(1000, true);
        // idleFor advances the paused looper clock by 1500 ms, past the 1000 passed to
        // startViewability, so the delayed impression check runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(List.of("event main_banner impression"), events.subList(1, events.size()));

        banner.request(null);
        waitForEvents(3);
        // Index 2 is the reply to the second request, after the load success at 0 and the
        // impression at 1.
        assertEquals("fail main_banner 3000", events.get(2));
    }

    @Test
    public void typeCodesReadAtRunTimeTakeTheirPathsAndADestroyBeforeAnyDataIsLoggedOnly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MezzoBannerView(activity).onDestroy();

        // codes read from settings are new strings, not the literals
        AdData inter = new AdData("banner", "inter", new String("2")) {
            @Override
            public String s() {
                return "0";
            }
        };
        new MezzoBannerView(activity).applyAdData(inter, listener);
        // Only the suffix " 0x0}" is ruled out; the whole string is also the failure message, so a
        // mismatch shows it.
        assertFalse(inter.toString(), inter.toString().endsWith(" 0x0}"));

        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        MezzoBannerView banner = new MezzoBannerView(activity);
        banner.addBannerView(host);
        banner.applyAdData(new AdData("banner", "plus_banner", "1") {
            @Override
            public String B() {
                return new String("ad_plus");
            }
        }, listener);
        banner.request(null);
        waitForEvents(1);
        assertTrue(events.get(0), events.get(0).startsWith("success plus_banner load param=pkg="));
    }
}
