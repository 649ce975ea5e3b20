/*
 * Runs the reward event flow end to end against a quiz server that is launched as a separate Java
 * process for the whole class. Before each test, the SDK's static state is reset, the device gets
 * a fresh random ANDROID_ID so the server sees a new user, the package gets a signature, and an
 * app config enabling the event SDK plus the server URL is stored. Tests then drive the gift
 * button, gift box, draw and winner dialogs and ad rewards, and check both the app's ticket count
 * and what the server recorded. Network calls run on real threads, so waitFor alternates real
 * sleeps with advancing the main looper.
 */
package com.zensatia.bible.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.quiz.ui.ConfirmDialog;
import app.quiz.ui.CouponAdapter;
import app.quiz.ui.IdRes;
import app.quiz.ui.QuizAdapter;
import app.quiz.ui.QuizDialogFragment;
import app.quiz.ui.QuizDrawDialogFragment;
import app.quiz.ui.QuizListAdapter;
import app.quiz.ui.ResId;
import app.quiz.ui.SingleClickListener;
import app.quiz.ui.StringRes;
import app.quiz.ui.TicketBadgeView;
import app.quiz.ui.ViewIds;
import app.quiz.ui.WinnerListDialog;

import com.google.gson.Gson;
import com.zensatia.ads.mediation.RewardSession;
import com.zensatia.rewardevent.EventSDK;
import com.zensatia.rewardevent.RewardController;
import com.zensatia.rewardevent.UpdateTimerTask;
import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.SdkApp;
import com.zensatia.rewardevent.control.setting.EventPrefs;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The reward event as the main screen joins it, against the stand-in quiz server
 * (stubs/quizserver) started on a free port with its data file.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardEventTest {
    private static Process server;
    private static String serverUrl;

    private Context context;
    private String deviceId;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Launches the server's single source file with this JVM's own java binary. The port
        // argument 0 and the data file path are passed to it, and stderr is merged into stdout so
        // one reader sees both.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/quizserver/QuizServer.java", "0",
                "stubs/quizserver/quiz-data.json").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // The first output line is expected to read "listening on " followed by the port. readLine
        // blocks until it arrives, so no test runs before the server has reported its port.
        serverUrl = "http://127.0.0.1:" + out.readLine().replace("listening on ", "");
        // Keeps reading the rest of the merged output so the child process never stalls on a full
        // pipe. It is a daemon thread, so it cannot keep the test JVM alive.
        Thread drain = new Thread(() -> out.lines().forEach(line -> { }));
        drain.setDaemon(true);
        drain.start();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void setUp() {
        // the SDK keeps its state in statics, which outlive one test
        EventSDK.reset();
        // The click guard's last click time is static as well. Zeroing it keeps a tap made in a
        // previous test from swallowing the first tap of this one.
        SingleClickListener.lastClickTime = 0;
        context = RuntimeEnvironment.getApplication();
        // A new random id per test makes the server treat each test as a new user, and start()
        // waits for that user's initial tickets.
        deviceId = "device-" + UUID.randomUUID();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        // commit() stores the config and the server URL synchronously, so both are in place before
        // MainActivity reads them during setup().
        context.getSharedPreferences("bible", Context.MODE_PRIVATE).edit()
                .putString("APP_CONF_KEY", "{\"use_event_sdk\":true}")
                .putString("EVENT_SERVER_URL", serverUrl).commit();
    }

    /**
     * The main screen, once the SDK reported: one ticket of auto points and the server's three for
     * a new user.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // eventControl appears only after the SDK's asynchronous init, so both conditions are
        // polled together. A count of 4 means the server's reply for the new user has arrived.
        waitFor(() -> activity.eventControl != null && activity.eventControl.getTicketCount() == 4);
    }

    @Test
    public void initGivesTicketsAndTheTicketApiSyncsWithTheServer() throws Exception {
        start();
        assertTrue(RewardController.initialized);
        assertNotNull(RewardController.updateHolder.timer);

        // the hourly task asks for the config again
        SdkApp first = RewardController.sdkApp;
        // Runs the hourly task's body at once on this thread instead of waiting on the Timer. The
        // check that sdkApp is a different object shows that a new config was fetched and stored.
        new UpdateTimerTask(RewardController.updateHolder).run();
        waitFor(() -> RewardController.sdkApp != first);
        assertTrue(RewardController.sdkApp.isEventEnabled());

        // tickets credited on the server come over on the next resume once the sync flag is set
        post("/sdk/reward", "{\"userId\":\"" + deviceId + "_" + context.getPackageName() + "\",\"count\":2}");
        // The server credited 2 tickets for a userId made of the device id, an underscore and the
        // package name. Setting the sync flag and passing through a resume pulls them in, so 4 + 2
        // gives 6.
        activity.eventControl.setSyncFlag();
        controller.pause().resume();
        waitFor(() -> activity.eventControl.getTicketCount() == 6);
        // The flag is read with a default of true, so the check fails both when the sync did not
        // clear it and when the key is missing.
        assertFalse(context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getBoolean("SYNC_TICKET", true));

        EventSDK.setServerUrl("not a url");
        // An unparsable URL is not taken, and QuizApi keeps the base URL it already had.
        assertEquals(serverUrl, app.quiz.ui.QuizApi.baseUrl);
        EventSDK.reset();
        assertFalse(RewardController.initialized);
        // After reset() the SDK reports itself uninitialized and the ticket count reads 0.
        assertEquals(0, activity.eventControl.getTicketCount());
    }

    @Test
    public void aSecondInitResultCancelsTheFirstHourlyTimer() {
        RewardController.callback = (success, message) -> { };
        // notifyInitResult is called twice directly, with no server involved. Each successful
        // result puts a new Timer into updateHolder.
        RewardController.notifyInitResult(true, null);
        Timer first = RewardController.updateHolder.timer;
        RewardController.notifyInitResult(true, null);
        // a cancelled Timer takes no more tasks
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            public void run() { }
        }, 1000L));
        // Clears the static state this test left behind, including the second result's timer
        // holder.
        EventSDK.reset();
    }

    @Test
    public void anAppTheServerDoesNotKnowFailsTheInit() {
        List<String> results = new ArrayList<>();
        EventSDK.setServerUrl(serverUrl);
        // "com.example.unknown" is not in the server's data. The init result arrives with success
        // false and the message "ERR_SERVER(404)".
        EventSDK.init(context, "com.example.unknown", null, (success, message, control) -> results.add(success + " " + message));
        waitFor(() -> !results.isEmpty());
        assertEquals("false ERR_SERVER(404)", results.get(0));
    }

    @Test
    public void giftButtonShowsTicketsAndGuideAndHidesForADay() {
        start();
        TicketBadgeView button = button();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("4", button.countText.getText().toString());
        assertEquals("응모권을 모아\n선물에 응모하세요!", button.guideText.getText().toString());

        // the settings' "Hide the gift button" hides it on the way back; unticked, it shows again
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The preference fragment is looked up by its tag. Each performClick on "pref_gift_hide"
        // flips the stored setting once.
        Preference hide = ((PreferenceFragmentCompat) settings.get().getSupportFragmentManager()
                .findFragmentByTag("MyPreferenceFragment")).findPreference("pref_gift_hide");
        hide.performClick();
        // The button's visibility is applied again on resume, so pause().resume() is needed for
        // the change to show.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, button.getVisibility());
        hide.performClick();
        controller.pause().resume();
        assertEquals(View.VISIBLE, button.getVisibility());
        // The settings activity is not in a try-with-resources block, so it is taken through its
        // lifecycle to destroy by hand.
        settings.pause().stop().destroy();

        // A long press asks for confirmation. Confirming hides the button, and a later showButton
        // call leaves it hidden.
        button.performLongClick();
        waitFor(() -> fragment(ConfirmDialog.class) != null);
        fragment(ConfirmDialog.class).rootView.findViewById(ViewIds.confirmButton).performClick();
        idle();
        assertEquals(View.INVISIBLE, button.getVisibility());
        activity.eventControl.showButton(activity);
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void giftBoxListsOpenQuizzesAndReviewsAndFindsWinnersByPhone() {
        WinnerListDialog box = openGiftBox();
        // Only items with dataType 1 count as quiz cards. Two open quizzes are listed, and three
        // reviews are loaded alongside them.
        assertEquals("[시편 23편 퀴즈, 창세기 퀴즈]", cardTitles(box).toString());
        assertEquals(3, box.quizAdapter.reviews.size());

        showWinners(box);
        // Without a phone number, the search lists the three finished quizzes in the order the
        // server returns them.
        assertEquals("q-john q-christmas q-newyear ", quizIds(box.winnerAdapter));

        // a card hidden for an unknown progress shows again when its holder gets a known one
        QuizListAdapter.QuizViewHolder recycled = (QuizListAdapter.QuizViewHolder) box.winnerAdapter.onCreateViewHolder(box.winnerList, 0);
        // The same holder is bound first with the progress "UNKNOWN", which hides it, and then
        // with its real progress. The card has to become visible again, so no hidden state may
        // linger on a recycled holder.
        QuizDetailResponse john = (QuizDetailResponse) box.winnerAdapter.quizList.get(0);
        String progress = john.quizDetail.progress;
        john.quizDetail.progress = "UNKNOWN";
        box.winnerAdapter.onBindViewHolder(recycled, 0);
        john.quizDetail.progress = progress;
        box.winnerAdapter.onBindViewHolder(recycled, 0);
        assertEquals(View.VISIBLE, recycled.itemLayout.getVisibility());

        // Advances 1100 ms of looper time so the search tap gets past the one-second click guard.
        idle(1100);
        box.phoneInput.setText("01011110004");
        box.searchButton.performClick();
        // In the server's data this phone number has won only in q-christmas.
        waitFor(() -> quizIds(box.winnerAdapter).equals("q-christmas "));

        idle(1100);
        box.phoneInput.setText("01000000000");
        box.searchButton.performClick();
        waitFor(() -> box.winnerAdapter.getItemCount() == 0);
        assertEquals("당첨 내역이 없습니다", box.emptyText.getText().toString());

        // a pull to refresh whose request fails lets the list be pulled again
        app.quiz.ui.QuizApi.baseUrl = "http://127.0.0.1:1";
        // Port 1 refuses connections, so the refresh request fails. The refresh layout is disabled
        // first, and the test waits until the failure path enables it again.
        box.refreshLayout.setEnabled(false);
        box.loadWinnerPage(0, true);
        waitFor(() -> box.refreshLayout.isEnabled());
    }

    @Test
    public void aCardWithoutALockCountStaysLocked() {
        WinnerListDialog box = openGiftBox();
        idle(100);
        QuizAdapter.QuizViewHolder genesis = card(box, "창세기 퀴즈");
        ((QuizDetailResponse) box.quizAdapter.items.get(genesis.getAdapterPosition())).quizDetail.lockCount = null;
        // With lockCount set to null and the card bound again, tapping the lock must not open the
        // draw dialog.
        box.quizAdapter.onBindViewHolder(genesis, genesis.getAdapterPosition());
        genesis.lockContainer.performClick();
        idle();
        assertEquals(null, fragment(QuizDrawDialogFragment.class));
    }

    @Test
    public void enteringADrawSpendsTicketsAndTheServerCountsIt() throws Exception {
        QuizDrawDialogFragment draw = openDraw();
        draw.phoneInput.setText("01012345678");
        draw.nicknameInput.setText("테스터");
        draw.rootView.findViewById(IdRes.agreeAllButtonId).performClick();
        draw.submitButton.performClick();
        // Entering the draw costs one ticket, taking the count from 4 to 3. The server records one
        // draw for this device, and the phone number is saved under PHONE_NUM.
        waitFor(() -> activity.eventControl.getTicketCount() == 3);
        assertEquals(Integer.valueOf(1), serverQuiz("q-genesis").deviceInfo.deviceDrawCount);
        assertEquals("01012345678", context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getString("PHONE_NUM", null));
    }

    @Test
    public void tickingTheAllAgreeBoxAgreesToBoth() {
        QuizDrawDialogFragment draw = openDraw();
        draw.agreeAllCheck.performClick();
        // Ticking only the all-agree box has to tick the terms and privacy boxes as well.
        assertTrue(draw.agreeAllCheck.isChecked() && draw.agreeTermsCheck.isChecked() && draw.agreePrivacyCheck.isChecked());
    }

    @Test
    public void anEmptyPhoneIsRefused() throws Exception {
        QuizDrawDialogFragment draw = openDraw();
        draw.nicknameInput.setText("테스터");
        draw.rootView.findViewById(IdRes.agreeAllButtonId).performClick();
        draw.submitButton.performClick();
        // One second of looper time lets the refusal toast show. The ticket count stays at 4 and
        // the server's draw count stays at 0.
        idle(1000);
        assertEquals(context.getString(StringRes.phone_invalid_text), ShadowToast.getTextOfLatestToast());
        assertEquals(4, activity.eventControl.getTicketCount());
        assertEquals(Integer.valueOf(0), serverQuiz("q-genesis").deviceInfo.deviceDrawCount);
    }

    @Test
    public void aFinishedQuizShowsItsWinnersAndTellsAPhoneWhetherItWon() {
        WinnerListDialog box = openGiftBox();
        showWinners(box);
        waitFor(() -> box.winnerList.findViewHolderForAdapterPosition(1) != null);
        ((QuizListAdapter.QuizViewHolder) box.winnerList.findViewHolderForAdapterPosition(1)).itemLayout.performClick();
        // Row 1 of the winner list is q-christmas. Opening it records its id in the EVENT_READ
        // map.
        waitFor(() -> fragment(QuizDialogFragment.class) != null);
        QuizDialogFragment result = fragment(QuizDialogFragment.class);
        assertTrue(EventPrefs.loadHashMap(context, "EVENT_READ").containsKey("q-christmas"));

        ViewGroup page = (ViewGroup) result.quizPager.getChildAt(0);
        RecyclerView prizes = page.findViewById(ResId.pagePrizeList);
        waitFor(() -> prizes.getAdapter() != null);
        // The finished quiz's page lists two prizes.
        assertEquals(2, prizes.getAdapter().getItemCount());

        EditText phone = page.findViewById(ResId.pagePhone);
        // focusing the phone field again and again leaves the footer as it was
        View footer = page.findViewById(ResId.pageFooter);
        // Focus is gained and lost twice. The footer's height has to be restored each time and
        // must not change step by step.
        int footerHeight = footer.getLayoutParams().height;
        for (int i = 0; i < 2; i++) {
            phone.getOnFocusChangeListener().onFocusChange(phone, true);
            phone.getOnFocusChangeListener().onFocusChange(phone, false);
        }
        assertEquals(footerHeight, footer.getLayoutParams().height);
        phone.setText("01011110004");
        page.findViewById(ResId.pageSubmit).performClick();
        waitFor(() -> result.resultLayout.getVisibility() == View.VISIBLE);
        // A winning phone number gets a message with that number and the first-prize rank.
        assertEquals("01011110004 님, 1등 당첨을 축하합니다!", result.resultText.getText().toString());

        // Tapping the animation container clears the previous result before the second phone
        // number is submitted.
        result.animationContainer.performClick();
        phone.setText("01000000000");
        page.findViewById(ResId.pageSubmit).performClick();
        waitFor(() -> result.winnerLayout.getVisibility() == View.VISIBLE);
        assertEquals("01000000000", result.winnerPhoneText.getText().toString());
        // Three seconds of looper time let the delayed hide of the winner layout run.
        idle(3000);  // a result not tapped away hides by itself
        assertEquals(View.GONE, result.winnerLayout.getVisibility());
    }

    @Test
    public void anAdRewardAddsATicketOrSyncsThemFromTheServer() throws Exception {
        WinnerListDialog box = openGiftBox();
        List<CouponAdapter.CouponViewHolder> coupons = new ArrayList<>();
        idle(100);
        box.openList.scrollToPosition(0); // the list scrolls itself down to the first quiz the tickets open
        waitFor(() -> {
            coupons.clear();
            coupons.addAll(coupons(box));
            // Coupons live in a nested RecyclerView, so the scan is redone until the first
            // coupon's ad container has a child.
            return !coupons.isEmpty() && coupons.get(0).adContainer.getChildCount() > 0;
        });
        CouponAdapter.CouponViewHolder coupon = coupons.get(0);
        // the placeholder network's reward gives one ticket here
        coupon.adContainer.getChildAt(0).performClick();
        // The reward adds one ticket, taking the count from 4 to 5, and the gift box's count text
        // follows it.
        waitFor(() -> activity.eventControl.getTicketCount() == 5);
        assertEquals("5", box.ticketCount.getText().toString());

        // a network that credits the quiz server: the main screen passes its reward on
        post("/sdk/reward", "{\"userId\":\"" + deviceId + "_" + context.getPackageName() + "\",\"count\":2}");
        // Passing a reward for "ZenvitecR" makes the main screen sync from the server and pick up
        // the 2 tickets credited above, so 5 + 2 gives 7. Nothing may be logged under
        // RES/LogEventSender.
        activity.onAdReward("ZenvitecR", new RewardSession());
        waitFor(() -> activity.eventControl.getTicketCount() == 7);
        assertTrue(ShadowLog.getLogsForTag("RES/LogEventSender").isEmpty());
    }

    private WinnerListDialog openGiftBox() {
        start();
        idle(1100); // a tap within a second of the last one is dropped
        button().performClick();
        // The box counts as ready only once it has an adapter, exactly two quiz cards and loaded
        // reviews. Earlier checks would see it half filled.
        waitFor(() -> fragment(WinnerListDialog.class) != null && fragment(WinnerListDialog.class).quizAdapter != null && cardTitles(fragment(WinnerListDialog.class)).size() == 2
                && fragment(WinnerListDialog.class).quizAdapter.reviews != null);
        return fragment(WinnerListDialog.class);
    }

    private QuizDrawDialogFragment openDraw() {
        WinnerListDialog box = openGiftBox();
        idle(100);
        // Tapping the Genesis card's lock opens the draw dialog.
        card(box, "창세기 퀴즈").lockContainer.performClick();
        waitFor(() -> fragment(QuizDrawDialogFragment.class) != null);
        return fragment(QuizDrawDialogFragment.class);
    }

    /**
     * Scans only the attached rows of openList, so a card outside the laid-out area is reported as
     * missing.
     */
    private static QuizAdapter.QuizViewHolder card(WinnerListDialog box, String title) {
        for (int i = 0; i < box.openList.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = box.openList.getChildViewHolder(box.openList.getChildAt(i));
            if (holder instanceof QuizAdapter.QuizViewHolder
                    && ((QuizAdapter.QuizViewHolder) holder).titleView.getText().toString().equals(title)) {
                return (QuizAdapter.QuizViewHolder) holder;
            }
        }
        throw new AssertionError("no card " + title);
    }

    /**
     * Collects the coupon holders from every nested list row that is currently attached. The list
     * is empty if no such row is laid out.
     */
    private static List<CouponAdapter.CouponViewHolder> coupons(WinnerListDialog box) {
        List<CouponAdapter.CouponViewHolder> coupons = new ArrayList<>();
        for (int i = 0; i < box.openList.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = box.openList.getChildViewHolder(box.openList.getChildAt(i));
            if (holder instanceof QuizAdapter.NestedListViewHolder) {
                RecyclerView inner = ((QuizAdapter.NestedListViewHolder) holder).innerRecycler;
                for (int j = 0; j < inner.getChildCount(); j++) {
                    coupons.add((CouponAdapter.CouponViewHolder) inner.getChildViewHolder(inner.getChildAt(j)));
                }
            }
        }
        return coupons;
    }

    private void showWinners(WinnerListDialog box) {
        box.rootView.findViewById(ResId.searchButton).performClick();
        waitFor(() -> box.winnerAdapter.getItemCount() == 3);
    }

    /**
     * The gift button is a direct child of the content frame and is found by its type. The test
     * fails if it was never added.
     */
    private TicketBadgeView button() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TicketBadgeView) {
                return (TicketBadgeView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no gift button");
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Fragments are looked up with their class name as the tag. The result is null until the
        // fragment has been added.
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    private static List<String> cardTitles(WinnerListDialog box) {
        List<String> titles = new ArrayList<>();
        for (Object item : box.quizAdapter.items == null ? new ArrayList<>() : box.quizAdapter.items) {
            if (((QuizDetailResponse) item).dataType == 1) {
                titles.add(((QuizDetailResponse) item).quizDetail.title);
            }
        }
        return titles;
    }

    private static String quizIds(QuizListAdapter adapter) {
        StringBuilder ids = new StringBuilder();
        for (Object item : adapter.quizList) {
            ids.append(((QuizDetailResponse) item).quizDetail._id).append(' ');
        }
        return ids.toString();
    }

    private QuizDetailResponse serverQuiz(String id) throws Exception {
        // A GET for the quiz with this test's device id, so deviceInfo reflects this device's
        // draws. The body is parsed with Gson into the SDK's response model.
        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl + "/api/quizzes/" + id + "?deviceId=" + deviceId).openConnection();
        return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), QuizDetailResponse.class);
    }

    /**
     * What the ad network does when it credits a reward on the quiz server.
     */
    private static void post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the reply. Any status other than 200
        // fails the test.
        assertEquals(200, c.getResponseCode());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the looper's clock run for ms (delayed work and animations).
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper, with real time for the network, until done holds (10 s at most).
     */
    private static void waitFor(BooleanSupplier done) {
        // At most about 501 rounds of a 20 ms real sleep plus 20 ms of looper time, roughly 10 s
        // of real time. The sleep lets background network threads progress, and the idle runs the
        // callbacks they post.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 500) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle(20);
        }
        // A final idle runs any work posted by the callback that satisfied the condition, so the
        // caller's assertions see a settled screen.
        idle();
    }
}
