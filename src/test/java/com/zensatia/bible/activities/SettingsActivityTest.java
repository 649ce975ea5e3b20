/*
 * Drives the settings screen the way a user reaches it. Each test starts the main activity, clicks
 * its settings button, and builds the settings activity from the intent the main screen started.
 * Helpers click a preference and drain the main looper, or imitate a list-dialog row by asking the
 * change listener before storing the value. The tests then check stored preferences, database
 * rows, toasts, purchase-dependent entries, the result handed back to the main screen and the
 * intents the link entries start. State lives in the application's shared preferences, the
 * database manager and the billing store, so a test that changes a purchase restores it.
 */
package com.zensatia.bible.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.bible.R;
import com.zensatia.bible.helper.BibleDatabase;
import com.zensatia.bible.helper.BibleDatabaseManager;
import com.zensatia.lib.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.MessageDialog;
import billing.store.BillingStore;
import config.AppSettings;
import schedule.ScheduleOptions;

/** The settings screen, opened from the main screen's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The application context the activities also use, so values saved or read through it are the
     * ones the app code sees.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private SettingsActivity settings;
    private SettingsActivity.SettingsFragment fragment;

    @Before
    public void openSettings() {
        // Stored before the main activity is built, because the activity reads it during setup.
        Utils.saveInt(context, "USAGE_VERSION", 1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.settingsButton).performClick();
        // The settings screen is built from the intent the main screen actually started rather
        // than from a fresh one, so the launch path is the real one and the same intent can later
        // be handed back as the result.
        Intent intent = shadowOf(main).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        fragment = (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("MyPreferenceFragment");
    }

    private void click(String key) {
        fragment.findPreference(key).performClick();
        // Dialogs and changes the click posts to the main looper only run once it is idled;
        // without this, getLatestDialog could still return an older dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the list dialog does when a row is tapped. */
    private void choose(String key, String value) {
        ListPreference list = fragment.findPreference(key);
        // When the listener rejects the value, callChangeListener returns false and nothing is
        // stored, as with a row tapped in the real dialog.
        if (list.callChangeListener(value)) {
            list.setValue(value);
        }
    }

    @Test
    public void bibleThemeAndFontSizeShowOnTheMainScreenAfterClose() {
        // The bible file chosen here decides the title text checked on the main screen at the end.
        choose("pref_bible", "kor_krv.db");
        choose("pref_fontsize", "26");
        click("pref_theme");
        android.app.Dialog themes = ShadowDialog.getLatestDialog();
        RecyclerView grid = themes.findViewById(R.id.recycler_theme);
        View untagged = grid.getLayoutManager().findViewByPosition(4);
        // Clearing the tag sends the click down the handler's no-tag path before a real theme is
        // picked.
        untagged.setTag(null);
        untagged.performClick();   // a click without a tag leaves the dialog working
        grid.getLayoutManager().findViewByPosition(5).performClick();   // image theme 102
        themes.findViewById(R.id.button_close).performClick();
        // Idling after close lets the chosen theme be written before the preference is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("102", PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme", null));

        settings.findViewById(R.id.close_button).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(5470, shadowOf(settings).getResultCode());
        // Robolectric does not deliver activity results by itself, so the same result code is fed
        // into the main screen, and idling lets it apply the new settings.
        shadowOf(main).receiveResult(settings.getIntent(), 5470, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("창세기 1", ((TextView) main.findViewById(R.id.title)).getText().toString());
        // An image theme gives the root layout a bitmap background rather than a colour.
        assertTrue(main.findViewById(R.id.rootLayout).getBackground() instanceof BitmapDrawable);
        RecyclerView list = main.findViewById(R.id.content_list);
        TextView verse = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.content);
        // The preference value is in dp, so the pixel size is 26 × density: with density 1.0 that
        // is 26 px, and 0.5 px is allowed for rounding.
        assertEquals(26 * context.getResources().getDisplayMetrics().density, verse.getTextSize(), 0.5f);
    }

    private static int count(BibleDatabase db) {
        // Try-with-resources closes the cursor even if getCount throws.
        try (Cursor cursor = db.queryAll()) {
            return cursor.getCount();
        }
    }

    @Test
    public void favouritesAreDeletedOnlyOnConfirm() {
        BibleDatabase favourites = BibleDatabaseManager.getInstance(context).getBookmarkDb();
        favourites.insertItem("John", "3", "16", "", 0);
        click("pref_delete_favorite");
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        // Cancel must close the dialog without touching the rows, so the single inserted row is
        // still counted.
        dialog.findViewById(R.id.cancel_txt).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, count(favourites));

        click("pref_delete_favorite");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();
        assertEquals(0, count(favourites));
    }

    @Test
    public void progressResetClearsReadMarksAndPosition() throws InterruptedException {
        // A current category is set so the reset has something to clear.
        Utils.saveString(context, "CURRENT_CAT", "John");
        BibleDatabase bible = BibleDatabaseManager.getInstance(context).getBibleDb();
        // A precondition: setup already marked Genesis verses as read, so a count of zero
        // afterwards shows the reset ran.
        assertTrue(bible.countReadVerses("Genesis") > 0);   // the page the main screen showed
        click("pref_delete_progress");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();
        View loading = settings.findViewById(R.id.loading_layout);
        // The reset finishes asynchronously. The loop polls at most 200 times with 10 ms sleeps
        // (about 2 s), idling the main looper each time so the completion callback can hide the
        // loading layout. If it never finishes, the assertion below fails.
        for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(0, bible.countReadVerses("Genesis"));
        // The key is set to an empty string rather than removed, so the null default is not
        // returned.
        assertEquals("", Utils.getString(context, "CURRENT_CAT", null));
    }

    @Test
    public void removeAdsIsNotPurchasedAndPremiumLockModesStayLocked() {
        String plz = context.getString(R.string.purchase_plz);
        assertEquals(plz, ShadowToast.getTextOfLatestToast());   // the check on opening
        // Cleared so the next assertion can only see the toast from the click.
        ShadowToast.reset();
        click("pref_profeature");
        assertEquals(plz, ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.no_ad_purchase_title), fragment.findPreference("pref_profeature").getTitle());
        // Without the purchase, the lock list offers 3 modes. With it, the list offers 5, as the
        // next test shows.
        assertEquals(3, ((ListPreference) fragment.findPreference("pref_lock")).getEntries().length);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_profeature", false));
    }

    @Test
    public void anOwnedPurchaseUnlocksEveryLockMode() {
        // Ownership is process-wide state, so the finally block sets it back; otherwise later
        // tests would run as owners.
        BillingStore.setOwned("com.zensatia.bible.remove_ads", true);
        try {
            settings.findViewById(R.id.close_button).performClick();
            // A new settings screen is needed because ownership is checked when the screen opens;
            // this one is built without the main screen's intent.
            settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            fragment = (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("MyPreferenceFragment");
            assertEquals(5, ((ListPreference) fragment.findPreference("pref_lock")).getEntries().length);
            assertEquals(context.getString(R.string.no_ad_installed_title), fragment.findPreference("pref_profeature").getTitle());
            // Owning the purchase also stores the preference as true.
            assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_profeature", false));
        } finally {
            BillingStore.setOwned("com.zensatia.bible.remove_ads", false);
        }
    }

    @Test
    public void adSchedulesAreSavedOnOk() {
        click("pref_default_adschedule");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Rows 0 and 2 are ticked in the multi-choice list; nothing is saved until the positive
        // button is pressed.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] chosen = {ScheduleOptions.SCHEDULES.get(0), ScheduleOptions.SCHEDULES.get(2)};
        assertArrayEquals(chosen, AppSettings.getAdSchedules(context));
        // The summary joins the chosen schedules with a comma and a space, in list order.
        assertEquals(chosen[0] + ", " + chosen[1], fragment.findPreference("pref_default_adschedule").getSummary());
    }

    @Test
    public void linkEntriesStartTheirIntents() {
        StringBuilder started = new StringBuilder();
        // The keys are clicked in order, and the expected string has one line per key in the same
        // order.
        for (String key : new String[]{"pref_share", "pref_email", "pref_review", "pref_myapps", "pref_privacy", "pref_terms_of_use"}) {
            click(key);
            Intent intent = shadowOf(settings).getNextStartedActivity();
            // Share and email go through a chooser, so the intent the user would pick is the one
            // wrapped in EXTRA_INTENT.
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            // Each line records the action, the data URI and whether EXTRA_TEXT is present.
            started.append(intent.getAction()).append(' ').append(intent.getData())
                    .append(' ').append(intent.getStringExtra(Intent.EXTRA_TEXT) != null).append('\n');
        }
        // Only the share entry carries text. Email sends with no text and no data. The remaining
        // four open VIEW intents on their URIs.
        assertEquals("android.intent.action.SEND null true\n"
                + "android.intent.action.SEND null false\n"
                + "android.intent.action.VIEW market://details?id=com.zensatia.bible false\n"
                + "android.intent.action.VIEW market://search?q=pub:Example%20Publisher false\n"
                + "android.intent.action.VIEW https://privacy.example/privacy/service/privacy_bible_eng.htm false\n"
                + "android.intent.action.VIEW http://terms.example/service_usage/service_usage_eng.html false\n", started.toString());
        // Clicking the review entry also stores the REVIEWED flag.
        assertTrue(Utils.getBoolean(context, "REVIEWED", false));
    }
}
