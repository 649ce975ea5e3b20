/*
 * Tests four feed pieces separately. The remote config source loads tabs from the local HTTP
 * server through the SDK's Retrofit, and the default source supplies two built-in tabs with their
 * filter counts. The feed toolbar shows its title, fires its menu callback and opens the inquiry
 * link. The roulette badge use case passes on a game's count. titles flattens a config record into
 * its tab titles in order, so both sources are compared the same way.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.zensatia.bible.R;
import com.zenvitec.BuzzAdStandIn;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigDefaultDataSource;
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigRemoteDataSource;
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedTabConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedActivityToolbar;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.roulette.RouletteGetNotificationCountUseCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

/** The feed's config sources, its toolbar and the roulette's badge count. */
@RunWith(RobolectricTestRunner.class)
public class FeedPartsTest {
    @Test
    public void remoteSourceLoadsTheStandInServersTabs() throws Exception {
        try (BuzzAdStandIn server = new BuzzAdStandIn()) {
            BuzzAdBenefitBase.init("app-1", new BuzzAdBenefitBaseConfig(server.url, "unit-1", null));
            // test() subscribes at once; the result is delivered on the main looper, so
            // runMainLooperUntil pumps it until the observer completes or errors.
            TestObserver<FeedRemoteConfigRecord> loaded =
                    new FeedRemoteConfigRemoteDataSource("unit-1", BuzzAdBenefitBase.getInstance().getCore().getRetrofit()).load().test();
            BuzzAdStandIn.runMainLooperUntil(() -> loaded.isTerminated());

            // assertComplete fails if the load ended in error or was still unfinished after the
            // wait; the single emitted record is then read.
            FeedRemoteConfigRecord record = loaded.assertComplete().values().get(0);
            assertEquals("unit-1", record.getUnitId());
            assertEquals(List.of("Stand-in rewards", "Stand-in shopping"), titles(record));
            // The freshly loaded record must carry an expiry later than the current time.
            assertTrue(record.getExpiresAt() > System.currentTimeMillis());
        }
    }

    @Test
    public void defaultSourceGivesTheAdAndShoppingTabs() {
        // The default source is used with no server; blockingGet waits for its single record.
        FeedRemoteConfigRecord record = new FeedRemoteConfigDefaultDataSource().load().blockingGet();

        assertEquals(List.of("광고 적립", "쇼핑 적립"), titles(record));
        // Filter counts are checked per tab in list order, so reordering the default tabs breaks
        // these two checks.
        assertEquals(5, record.getConfig().getTabs().get(0).getFilters().size());
        assertEquals(12, record.getConfig().getTabs().get(1).getFilters().size());
    }

    @Test
    public void toolbarShowsItsTitleAndMenuAndOpensTheInquiryPage() {
        // The inquiry link's app_id is expected to come from the SDK, so init runs before the
        // toolbar is built.
        BuzzAdBenefitBase.init("app-1", new BuzzAdBenefitBaseConfig("http://127.0.0.1:9/", "unit-1", null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is the page name that the inquiry link must carry as its page query
        // parameter.
        FeedActivityToolbar toolbar = new FeedActivityToolbar(activity, "feed_main");
        activity.setContentView(toolbar);
        // A one-element array lets the lambda record the click, since a local captured by a lambda
        // must be effectively final.
        boolean[] menuClicked = {false};
        toolbar.setMenuOnClickListener(v -> menuClicked[0] = true);
        toolbar.setTitle("Rewards");

        toolbar.findViewById(R.id.imageMenu).performClick();
        toolbar.findViewById(R.id.inquiryButton).performClick();

        assertEquals("Rewards", ((TextView) toolbar.findViewById(R.id.textTitle)).getText().toString());
        assertTrue(menuClicked[0]);
        // The shadow records the started intent instead of launching it, so its action and URI can
        // be inspected.
        Intent inquiry = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, inquiry.getAction());
        Uri page = inquiry.getData();
        assertEquals("/inquiry", page.getPath());
        assertEquals("feed_main", page.getQueryParameter("page"));
        assertEquals("app-1", page.getQueryParameter("app_id"));
    }

    @Test
    public void rouletteBadgeIsTheGamesCount() {
        // SdkFeedGame is written as a lambda, so its single abstract method returns the count
        // Single, here always 3.
        SdkFeedGame roulette = () -> Single.just(3);

        // The use case must pass the game's count through unchanged.
        assertEquals(Integer.valueOf(3), new RouletteGetNotificationCountUseCase(roulette).execute().blockingGet());
    }

    /**
     * Keeps the config's tab order, so the list comparisons above check order as well as titles.
     */
    private static List<String> titles(FeedRemoteConfigRecord record) {
        List<String> titles = new ArrayList<>();
        for (FeedTabConfig tab : record.getConfig().getTabs()) titles.add(tab.getTitle());
        return titles;
    }
}
