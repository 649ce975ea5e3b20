/*
 * Hosts the app's settings screen: an activity with a title bar, a close button and a loading
 * overlay, into which it places a preference fragment that wires summaries, click handlers and
 * change logging to the rows of the resource-defined screen. Value changes flow through one
 * listener that rewrites the row's summary and logs an analytics event, while clicks open dialogs,
 * store or browser intents, or clean-up actions. The activity and fragment share the loading
 * overlay: the fragment shows it while background deletions run, and the activity ignores back
 * presses while it is visible. Purchase state is checked on each resume and the result reaches the
 * fragment, found by its tag, which can unlock the ad-free row and the full lock list.
 */
package com.zensatia.bible.activities;

import app.dialog.CopyrightDialog;
import app.dialog.GuideDialog;
import app.dialog.MessageDialog;
import app.dialog.NivTrademarkDialog;
import app.dialog.ThemeDialog;

import config.AppSettings;
import billing.BillingManager;
import schedule.ScheduleOptions;
import callback.ResultCallback;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.zensatia.bible.R;
import com.zensatia.bible.context.WApplication;
import com.zensatia.bible.helper.BibleDatabase;
import com.zensatia.bible.helper.BibleDatabaseManager;
import com.zensatia.bible.helper.BookmarkManager;
import com.zensatia.bible.pref.MyCheckBoxPreference;
import com.zensatia.lib.utils.Utils;
import com.zensatia.waalarmlib.WaAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Owns the title and close views and the fragment container; the billing connection is used on
 * each resume and released on each pause.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView titleView;
    private Button closeButton;
    /**
     * The same view the fragment looks up by id and toggles during background deletions, so both
     * sides agree on whether work is running.
     */
    private View loadingView;

    /**
     * Must run after the view lookups in onCreate, because it dereferences both fields.
     */
    private void initViews() {
        titleView.setText(R.string.setting);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A visible overlay means a background deletion is still running, so back presses, and the
        // close button that routes here, are swallowed until the task hides it.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        // The caller receives 5470 whenever the screen is closed by back or the close button; the
        // home action in onOptionsItemSelected finishes without setting any result.
        setResult(5470);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener; it reuses onBackPressed so the overlay
        // check and the result code apply to it too.
        switch (v.getId()) {
            case R.id.close_button:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and view lookups come before initViews and before the fragment is added,
        // because the fragment later reads the loading view from this activity's layout.
        setContentView(R.layout.setting_activity);
        titleView = findViewById(R.id.title_text_view);
        closeButton = findViewById(R.id.close_button);
        loadingView = findViewById(R.id.loading_layout);
        initViews();
        // The tag given here is how onResume finds the fragment again, so both strings must stay
        // identical.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, new SettingsFragment(),
                        "MyPreferenceFragment")
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Unlike back, the home action neither checks the loading overlay nor sets a result
            // code.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the billing connection that onResume uses for the purchase check, so each
        // resume and pause pair opens and then drops it.
        BillingManager.getInstance(getApplicationContext()).disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lookup returns null if the fragment is not attached yet, and in that case no
        // purchase check runs on this resume.
        SettingsFragment f = (SettingsFragment) getSupportFragmentManager()
                .findFragmentByTag("MyPreferenceFragment");
        if (f != null) {
            // The callback hands the integer result code to the fragment, which decides between
            // unlocking, showing a toast or doing nothing.
            ResultCallback<Integer> r = result -> f.handleBillingResult(result);
            BillingManager.getInstance(getApplicationContext()).checkPurchase("com.zensatia.bible.remove_ads", r);
        }
        ((WApplication) getApplication()).trackScreen(this, "Screen::SettingsActivity");
    }

    /**
     * Builds and drives the preference list: onCreate loads the XML and wires listeners, onStart
     * scrolls to the lock row when asked, and onStop closes the schedule dialog.
     */
    @SuppressLint("ValidFragment")
    public static class SettingsFragment extends PreferenceFragmentCompat
            implements Preference.OnPreferenceChangeListener,
            Preference.OnPreferenceClickListener {

        /**
         * Set during onCreate from the "lock_setting" intent extra, and cleared in onStart once
         * it has scrolled.
         */
        private boolean lockSettingEnabled = false;
        /**
         * Full lock-option arrays saved before the non-premium trimming; they stay null when the
         * user was already premium at setup, which tells applyPurchaseUnlock there is nothing to
         * restore.
         */
        private CharSequence[] savedEntries;
        private CharSequence[] savedEntryValues;
        /**
         * Non-null while the guide dialog is up; it stops showUserGuide from adding a second copy
         * and is reset by onGuideDismissed.
         */
        private GuideDialog userGuideDialog = null;

        /**
         * Because this returns false, setupPreferences removes the admin category when it exists
         * and never attaches the click handler of the promotion-reset row.
         */
        private boolean isPromotionEnabled() {
            return false;
        }

        private void onGuideDismissed(Object r) {
            userGuideDialog = null;
        }

        /**
         * The activity's loading overlay, looked up in onCreate and handed to RunWithProgressTask
         * so it shows while deletions run.
         */
        private View progressView;

        /**
         * Called inside RunWithProgressTask, so it runs on a background thread.
         */
        private void clearBookmarks() {
            BookmarkManager.getInstance(getContext()).clearAll();
        }

        /**
         * Called directly from the dialog button, so unlike the other two deletions it runs on the
         * main thread and without the loading overlay.
         */
        private void deleteFavorites() {
            BibleDatabaseManager.getInstance(getActivity()).getBookmarkDb().clearAll();
        }

        /**
         * Resets the saved reading position to an empty category, chapter 1 and verse 1, then
         * visits every book database named in the GetSavedBooksList array and clears its read
         * marks. Each database is opened, updated and closed before the next, so only one is open
         * at a time. It runs on a background thread, so it must not touch views.
         */
        private void deleteReadingProgress() {
            Utils.saveString(getActivity(), "CURRENT_CAT", "");
            Utils.saveInt(getActivity(), "CURRENT_CHAPTER", 1);
            Utils.saveInt(getActivity(), "CURRENT_VERSE", 1);
            String books[] = getResources().getStringArray(R.array.GetSavedBooksList);
            for (String b : books) {
                BibleDatabase db = new BibleDatabase(getContext(), b);
                db.open();
                db.markContentsUnread(-1L);
                db.close();
            }
        }

        private boolean initialized = false;

        /**
         * Left empty because the preference XML is loaded in onCreate with
         * addPreferencesFromResource instead.
         */
        @Override
        public void onCreatePreferences(Bundle bundle, String s) {
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Dividers are set two ways: the framework divider through setDivider and
            // setDividerHeight, and an extra item decoration added to the list view.
            setDivider(new ColorDrawable(getResources().getColor(R.color.common_divider)));
            setDividerHeight(2);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(),
                    DividerItemDecoration.VERTICAL);
            // A shape with intrinsic height 2 and an SRC color filter paints a solid 2-pixel bar
            // in the divider color, whatever the shape itself would draw.
            ShapeDrawable shapeDrawable = new ShapeDrawable();
            shapeDrawable.setIntrinsicHeight(2);
            shapeDrawable.setColorFilter(getResources().getColor(R.color.common_divider),
                    PorterDuff.Mode.SRC);
            itemDecoration.setDrawable(shapeDrawable);
            getListView().addItemDecoration(itemDecoration);
        }

        /**
         * Marks the ad-free row as purchased and restores any lock options that were hidden for
         * non-premium users.
         */
        private void applyPurchaseUnlock() {
            // The flag and purchase time go through the row's own SharedPreferences; apply()
            // writes to disk later but updates the in-memory values at once, so the read in
            // updateSummary already sees true.
            Preference profeature_pref = findPreference("pref_profeature");
            SharedPreferences.Editor editor = profeature_pref.getSharedPreferences().edit();
            editor.putBoolean("pref_profeature", true);
            editor.putLong("PURCHASE_TIME", System.currentTimeMillis());
            editor.apply();
            // The flag is written first because updateSummary reads the stored flag, not the
            // passed value, to pick the title and summary. Going through onPreferenceChange also logs an event,
            // because it passes showMessage as true.
            onPreferenceChange(profeature_pref, true);

            // Restore the full lock option list once purchased.
            if (savedEntries != null && savedEntryValues != null) {
                // The arrays saved in setupPreferences replace the trimmed lists, so the first and
                // last lock options become selectable again.
                ListPreference bt_pref = (ListPreference) findPreference("pref_lock");
                CharSequence[] entries = savedEntries;
                CharSequence[] entryValues = savedEntryValues;
                bt_pref.setEntries(entries);
                bt_pref.setEntryValues(entryValues);
            }
        }

        /**
         * Maps a billing result code to the UI: 1001 unlocks and logs PURCHASE_SETTINGS, 1002
         * unlocks and shows the rating dialog, 1004 shows the payment error toast, 0 shows the
         * purchase prompt toast, and any other code is ignored. It is called from the resume-time
         * purchase check and synchronously from the ad-free row's click.
         */
        public void handleBillingResult(int result) {
            new StringBuilder().append("handleResult:").append(result);
            switch (result) {
                case 1001:
                    applyPurchaseUnlock();
                    Utils.logAnalyticsEvent(getContext(), "PURCHASE_SETTINGS");
                    break;
                case 1002:
                    applyPurchaseUnlock();
                    showMessageDialog();
                    break;
                case 1004:
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.payment_error),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.purchase_plz),
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

        /**
         * Shared by binding (showMessage false) and by real changes (showMessage true). It returns
         * true in every case, so the framework accepts and stores each new value.
         */
        public boolean updateSummary(Preference p, Object newValue, boolean showMessage) {
            String value = null;
            if (null != newValue) {
                value = newValue.toString();
            }

            // Set the summary to reflect the new value.
            if (p instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) p;
                int index = listPreference.findIndexOfValue(value);
                // findIndexOfValue gives -1 for a null or unknown value, and the fallback shows
                // the first entry; for example a stored value no longer among the entry values
                // displays entry 0.
                index = index >= 0 ? index : 0;
                p.setSummary(listPreference.getEntries()[index]);
            } else if (p instanceof MultiSelectListPreference) {
                MultiSelectListPreference mp = (MultiSelectListPreference) p;
                // Each value found in the entry values adds its entry text followed by ", ",
                // unknown values are skipped, and a null set gives an empty summary; values
                // mapping to entries A and B give "A, B, " in the set's iteration order.
                Set<String> set = (Set<String>) newValue;
                String summary = "";
                if (set != null) {
                    for (String s : set) {
                        int index = mp.findIndexOfValue(s);
                        if (index >= 0) {
                            summary += mp.getEntries()[index] + ", ";
                        }
                    }
                }
                p.setSummary(summary);
            } else if (p.getKey().equals("pref_version")) {
                // The version row ignores the passed value and shows the installed version name.
                Context context = p.getContext();

                String versionName = Utils.getVersionName(context);
                p.setSummary(versionName);
            } else if (p.getKey().equals("pref_profeature")) {
                Context context = p.getContext();
                boolean enabled = p.getSharedPreferences().getBoolean("pref_profeature", false);
                new StringBuilder().append("profeature enabled = ").append(newValue);
                if (enabled) {
                    p.setTitle(context.getResources()
                            .getString(R.string.no_ad_installed_title));
                    p.setSummary(context.getResources()
                            .getString(R.string.no_ad_installed_msg));
                    // Binding runs this branch as well, so the key is saved again each time the
                    // screen is built while the flag is set, not only at purchase.
                    Utils.saveInt(context, "EVENT_REWARD_CHANGED_KEY", 1);
                } else {
                    p.setTitle(context.getResources()
                            .getString(R.string.no_ad_purchase_title));
                    p.setSummary(context.getResources()
                            .getString(R.string.no_ad_purchase_msg));
                }
            } else if (p.getKey().equals("pref_gift_hide")) {
                // The gift-hide checkbox gets no summary change; toggling it only saves 1 under
                // EVENT_REWARD_CHANGED_KEY, the same key the unlocked ad-free branch writes.
                Utils.saveInt(p.getContext(), "EVENT_REWARD_CHANGED_KEY", 1);
            } else if (value != null) {
                // Any other row with a non-null value shows the raw value as its summary; a null
                // value leaves the summary as it was.
                p.setSummary(value);
            }

            if (showMessage) {
                // Main and sub Bible choices get fixed prefixes, so choosing value 3 for
                // pref_bible logs BIBLE_MAIN_3.
                if (p.getKey().equals("pref_bible")) {
                    Utils.logAnalyticsEvent(getContext(), "BIBLE_MAIN_" + value);
                } else if (p.getKey().equals("pref_sub_bible")) {
                    Utils.logAnalyticsEvent(getContext(), "BIBLE_SUB_" + value);
                } else {
                    // Other keys log key and value joined by an underscore and upper-cased with
                    // Locale.US, so the event name does not vary with the device locale;
                    // pref_fontsize set to 18 logs PREF_FONTSIZE_18.
                    Utils.logAnalyticsEvent(getContext(),
                            (p.getKey() + "_" + newValue).toUpperCase(Locale.US));
                }
            }
            return true;
        }

        /**
         * Registers this fragment as the change listener and shows the current value as the
         * summary; a null row, one absent from the loaded XML, is skipped.
         */
        private void bindPreferenceSummary(Preference preference) {
            if (preference == null) {
                return;
            }

            Object value = null;
            // Only list rows and the ad-schedule row supply a value here. The version and ad-free
            // rows keep null because updateSummary builds their text from other sources, and other
            // rows keep null too, which leaves their summary unchanged except that a multi-select
            // list's summary is cleared.
            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                value = listPreference.getValue();
            } else if (preference.getKey().equals("pref_version")) {
            } else if (preference.getKey().equals("pref_profeature")) {
            } else if (preference.getKey().equals("pref_default_adschedule")) {
                value = AppSettings.getAdScheduleSummary(preference.getContext());
            }
            preference.setOnPreferenceChangeListener(this);

            // showMessage is false so binding at startup logs no events. Only real changes through
            // onPreferenceChange are logged.
            updateSummary(preference, value, false);
        }

        /**
         * UI changes and the manual calls from applyPurchaseUnlock and the schedule dialog all
         * pass through here with logging on.
         */
        @Override
        public boolean onPreferenceChange(Preference p, Object newValue) {
            return updateSummary(p, newValue, true);
        }

        /**
         * Wires the rows of the loaded screen. It must run after addPreferencesFromResource,
         * because findPreference returns null for rows not yet loaded and most lookups here are
         * used without a null check.
         */
        private void setupPreferences() {
            findPreference("pref_theme").setOnPreferenceClickListener(this);
            findPreference("pref_shuffle");
            bindPreferenceSummary(findPreference("pref_tts"));
            bindPreferenceSummary(findPreference("pref_tts_rate"));
            bindPreferenceSummary(findPreference("pref_tts_pitch"));
            bindPreferenceSummary(findPreference("pref_fontsize"));

            ListPreference bt_pref = (ListPreference) findPreference("pref_lock");
            // The lock list is bound before it is trimmed, so its summary is computed against the
            // full entry list.
            bindPreferenceSummary(bt_pref);
            // Without premium, the first and last lock options are hidden.
            if (!AppSettings.isPremium) {
                CharSequence entries[] = bt_pref.getEntries();
                CharSequence entryValues[] = bt_pref.getEntryValues();
                // copyOfRange keeps indices 1 through length minus 2; five options keep indices 1,
                // 2 and 3.
                CharSequence entriesNew[] = Arrays.copyOfRange(entries, 1, entries.length - 1);
                CharSequence entryValuesNew[] = Arrays.copyOfRange(entryValues, 1, entries.length - 1);
                bt_pref.setEntries(entriesNew);
                bt_pref.setEntryValues(entryValuesNew);
                // The untrimmed arrays are kept so a later purchase can put them back.
                savedEntries = entries;
                savedEntryValues = entryValues;
            }

            bindPreferenceSummary(findPreference("pref_version"));
            findPreference("pref_email").setOnPreferenceClickListener(this);
            findPreference("pref_review").setOnPreferenceClickListener(this);
            findPreference("pref_share").setOnPreferenceClickListener(this);
            MyCheckBoxPreference giftHideButton = findPreference("pref_gift_hide");
            // This row gets only the change listener and no binding, so nothing is written at
            // startup and only a real toggle reaches updateSummary.
            giftHideButton.setOnPreferenceChangeListener(this);
            findPreference("pref_delete_favorite").setOnPreferenceClickListener(this);
            findPreference("pref_delete_progress").setOnPreferenceClickListener(this);
            findPreference("pref_delete_bookmark").setOnPreferenceClickListener(this);
            findPreference("pref_guide").setOnPreferenceClickListener(this);

            ListPreference b_pref = findPreference("pref_bible");
            bindPreferenceSummary(b_pref);
            b_pref.setOnPreferenceClickListener(this);
            // Only the entry titles are replaced after binding; the entry values from the XML stay
            // as they are.
            String bible_array[] = Utils.getBibleNames(getContext());
            b_pref.setEntries(bible_array);

            Preference s_b_pref = findPreference("pref_sub_bible");
            bindPreferenceSummary(s_b_pref);
            s_b_pref.setOnPreferenceClickListener(this);
            bindPreferenceSummary(findPreference("pref_dic"));
            bindPreferenceSummary(findPreference("pref_chapter_display_count"));
            bindPreferenceSummary(findPreference("pref_skiptime"));
            PreferenceCategory adminCategory = findPreference("pref_admin_cat");
            // Both rows may be missing from the XML, so they are null-checked unlike the rows
            // around them.
            Preference defaultAdSchedulePref = findPreference("pref_default_adschedule");
            if (defaultAdSchedulePref != null) {
                bindPreferenceSummary(defaultAdSchedulePref);
                defaultAdSchedulePref.setOnPreferenceClickListener(this);
            }

            Preference license_button = findPreference("pref_license");
            bindPreferenceSummary(license_button);
            license_button.setOnPreferenceClickListener(this);

            Preference no_ad_button = findPreference("pref_profeature");
            bindPreferenceSummary(no_ad_button);
            no_ad_button.setOnPreferenceClickListener(this);
            // The reset row's click listener is attached only in the promotion branch.
            if (!isPromotionEnabled() && adminCategory != null) {
                getPreferenceScreen().removePreference(adminCategory);
            } else if (isPromotionEnabled()) {
                findPreference("pref_niv_promition_reset").setOnPreferenceClickListener(this);
            }

            findPreference("pref_privacy").setOnPreferenceClickListener(this);

            findPreference("pref_terms_of_use").setOnPreferenceClickListener(this);

            if (!Utils.isEventSdkEnabled(getActivity())) {
                getPreferenceScreen().removePreference(findPreference("pref_reward_cat"));
            }

            findPreference("pref_niv_copyright").setOnPreferenceClickListener(this);
            findPreference("pref_quiz_alarm_setting").setOnPreferenceClickListener(this);
            findPreference("pref_myapps").setOnPreferenceClickListener(this);
            findPreference("pref_tts_guide").setOnPreferenceClickListener(this);
            this.lockSettingEnabled = getActivity().getIntent()
                    .getBooleanExtra("lock_setting", false);
        }

        /**
         * Holds only the schedule dialog, so onStop can close it rather than leave a window
         * attached to a stopping fragment.
         */
        private Dialog currentDialog;

        /**
         * Looks the row up by key and hands it to the framework's scroll; onStart uses it for the
         * lock row.
         */
        public void scrollToPreference(final String preferenceKey) {
            final Preference preference = findPreference(preferenceKey);
            super.scrollToPreference(preference);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The XML is loaded here rather than in onCreatePreferences, and setupPreferences must
            // follow it.
            addPreferencesFromResource(R.xml.myperference);
            setupPreferences();
            // The overlay belongs to the activity layout, which is already set because the
            // activity calls setContentView before adding this fragment.
            progressView = getActivity().findViewById(R.id.loading_layout);
        }

        /**
         * Dispatches row clicks by key; returning true marks a click as handled.
         */
        @Override
        public boolean onPreferenceClick(Preference p) {
            String key = p.getKey();
            final SettingsActivity activity = (SettingsActivity) getActivity();
            final Resources res = getResources();
            String lang = AppSettings.getLanguage(getActivity());
            // The language is reduced to two values: kor stays kor and anything else, null
            // included, becomes eng, so jpn gives eng. It picks the privacy and terms pages.
            lang = "kor".equals(lang) ? "kor" : "eng";

            switch (key) {
                case "pref_guide":
                    showUserGuide();
                    break;
                case "pref_myapps":
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                    storeIntent.setData(Uri.parse("market://search?q=pub:Example%20Publisher"));
                    startActivity(storeIntent);
                    break;
                case "pref_share":
                    // The shared text is a newline, the recommendation line, a blank line and the
                    // share link, offered through a chooser titled with select_app.
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    String txt = "\n" + getResources().getString(R.string.recommendation) + "\n\n";
                    txt = txt + AppSettings.getShareLink(activity);
                    intent.putExtra(Intent.EXTRA_TEXT, txt);
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.select_app)));
                    break;
                case "pref_email":
                    // The feedback mail's subject joins the app name and the installed version; it
                    // starts with request code 0, and onActivityResult only forwards to the
                    // superclass.
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("plain/text");
                    String[] email_address = {"feedback@support.example"};
                    email.putExtra(Intent.EXTRA_EMAIL, email_address);
                    String versionName = Utils.getVersionName(p.getContext());
                    email.putExtra(Intent.EXTRA_SUBJECT,
                            "[FeedBack] " + getResources().getString(R.string.app_name) + " " + versionName);
                    startActivityForResult(email, 0);
                    break;
                case "pref_theme":
                    Dialog dialog = new ThemeDialog(activity);
                    // The choice is written straight into the default SharedPreferences, bypassing
                    // the change listener, so no summary update or event follows; a null choice
                    // leaves the stored theme untouched.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ThemeDialog themeDialog = (ThemeDialog) dialog;
                            String value = themeDialog.getSelectedTheme();
                            if (value != null) {
                                PreferenceManager.getDefaultSharedPreferences(getContext())
                                        .edit()
                                        .putString("pref_theme", value)
                                        .apply();
                            }
                        }
                    });
                    dialog.show();
                    break;
                case "pref_review":
                    Intent reviewIntent = new Intent(Intent.ACTION_VIEW);
                    reviewIntent.setData(Uri.parse("market://details?id=com.zensatia.bible"));
                    startActivity(reviewIntent);
                    // REVIEWED is saved as soon as the store page is launched, whether or not a
                    // review is written.
                    Utils.saveBoolean(getActivity(), "REVIEWED", true);
                    break;
                case "pref_delete_favorite":
                    MessageDialog favorite_m_dialog = new MessageDialog(activity);
                    favorite_m_dialog.setTitle(res.getString(R.string.delete_favorites_title));

                    // If the dialog's layout has the layout_wrap view, ellipsizing is turned off
                    // so long titles show in full; any exception, such as that view not being a
                    // TextView, is printed and the dialog still shows.
                    try {
                        View dialogTitle = favorite_m_dialog.findViewById(R.id.layout_wrap);
                        if (dialogTitle != null) {
                            TextView tv = favorite_m_dialog.findViewById(R.id.layout_wrap);
                            tv.setEllipsize(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    favorite_m_dialog.setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            res.getString(R.string.delete_favorites_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    favorite_m_dialog.setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            res.getString(R.string.delete_favorites_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog closes first, then favorites are cleared right
                                    // here on the main thread.
                                    dialog.dismiss();
                                    deleteFavorites();
                                }
                            });
                    favorite_m_dialog.show();
                    break;
                case "pref_delete_progress":
                    MessageDialog delete_m_dialog = new MessageDialog(activity);
                    delete_m_dialog.setTitle(res.getString(R.string.delete_progress_title));

                    // Same title unwrapping as the favorites dialog.
                    try {
                        View dialogTitle = delete_m_dialog.findViewById(R.id.layout_wrap);
                        if (dialogTitle != null) {
                            TextView tv = delete_m_dialog.findViewById(R.id.layout_wrap);
                            tv.setEllipsize(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    delete_m_dialog.setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            res.getString(R.string.delete_progress_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    delete_m_dialog.setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            res.getString(R.string.delete_progress_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Progress deletion runs in an AsyncTask that shows the
                                    // activity's loading overlay until it finishes, and during
                                    // that time back presses are ignored.
                                    RunWithProgressTask aTask = new RunWithProgressTask(progressView, new Runnable() {
                                        @Override
                                        public void run() {
                                            deleteReadingProgress();
                                        }
                                    });
                                    aTask.execute();
                                }
                            });
                    delete_m_dialog.show();
                    break;
                case "pref_delete_bookmark":
                    MessageDialog b_dialog = new MessageDialog(activity);
                    b_dialog.setTitle(res.getString(R.string.delete_bookmark_title));
                    // Same title unwrapping as the favorites dialog.
                    try {
                        View dialogTitle = b_dialog.findViewById(R.id.layout_wrap);
                        if (dialogTitle != null) {
                            TextView tv = b_dialog.findViewById(R.id.layout_wrap);
                            tv.setEllipsize(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    b_dialog.setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            res.getString(R.string.delete_bookmark_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    b_dialog.setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            res.getString(R.string.delete_bookmark_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Same background-with-overlay path as progress deletion, here
                                    // clearing every bookmark.
                                    RunWithProgressTask aTask = new RunWithProgressTask(progressView, new Runnable() {
                                        @Override
                                        public void run() {
                                            clearBookmarks();
                                        }
                                    });
                                    aTask.execute();
                                }
                            });
                    b_dialog.show();
                    break;
                case "pref_default_adschedule":
                    showScheduleDialog();
                    break;
                case "pref_tts_guide":
                    showTtsGuide();
                    break;
                case "pref_privacy":
                    String url = "https://privacy.example/privacy/service/privacy___SERVICE_____LANG__.htm";
                    String service = "bible";
                    // The placeholders are filled with the normalized language and the fixed
                    // service name, so the page name ends in privacy_bible_kor.htm for Korean and
                    // privacy_bible_eng.htm otherwise.
                    url = url.replace("__LANG__", lang).replace("__SERVICE__", service);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    break;
                case "pref_terms_of_use":
                    String termsUrl = "";
                    // Only two terms pages exist, chosen by the normalized language.
                    if (lang.equals("kor")) {
                        termsUrl = "http://terms.example/service_usage/service_usage_kor.html";
                    } else {
                        termsUrl = "http://terms.example/service_usage/service_usage_eng.html";
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl)));
                    break;
                case "pref_profeature":
                    // A premium user's click does nothing; otherwise purchase returns a result
                    // code at once and it goes through the same handleBillingResult as the resume
                    // check.
                    if (!AppSettings.isPremium) {
                        handleBillingResult(BillingManager
                                .getInstance(activity.getApplicationContext())
                                .purchase(activity, "com.zensatia.bible.remove_ads"));
                    }
                    break;
                case "pref_niv_copyright":
                    Dialog niv_dialog = new NivTrademarkDialog(activity);
                    niv_dialog.show();
                    break;
                case "pref_license":
                    Dialog copyright_dialog = new CopyrightDialog(activity);
                    copyright_dialog.show();
                    break;
                case "pref_niv_promition_reset":
                    // Stores the current time minus a fixed 15542000 ms under
                    // NIV_PROMOTION_TS_KEY, and the toast asks the user to restart the app.
                    long diff = 15542000L;
                    long newPromotionTime = Utils.currentTimeMillis() - diff;
                    Utils.saveLong(getActivity(), "NIV_PROMOTION_TS_KEY", newPromotionTime);
                    Toast.makeText(getActivity(), "Restart the app after 10 seconds.", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case "pref_quiz_alarm_setting":
                    // Alarm settings are handled entirely by the alarm manager's own screen.
                    WaAlarmManager.getInstance().showAlarmSetting(getActivity());
                    break;
                // Keys without a case, such as pref_bible and pref_sub_bible, return false so the
                // preference framework goes on with its normal click handling.
                default:
                    return false;
            }

            return true;
        }

        /**
         * The flag is cleared after the first scroll, so later restarts of the fragment do not
         * jump back to the lock row.
         */
        @Override
        public void onStart() {
            super.onStart();
            if (lockSettingEnabled) {
                scrollToPreference("pref_lock");
                lockSettingEnabled = false;
            }
        }

        /**
         * A one-button help dialog; it is not kept in currentDialog, so onStop does not close it.
         */
        private void showTtsGuide() {
            final FragmentActivity activity = getActivity();
            final Resources res = getResources();
            AlertDialog dialog =
                    new AlertDialog.Builder(activity).create();

            dialog.setTitle(res.getString(R.string.help_title_usetts));
            dialog.setMessage(res.getString(R.string.help_msg_pref_tts));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, res.getString(R.string.alarm_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Adds the guide as a dialog fragment; commitAllowingStateLoss avoids an exception when
         * the activity state is already saved, at the cost of the transaction being lost on
         * restore.
         */
        private void showUserGuide() {
            if (userGuideDialog != null) return;

            userGuideDialog = new GuideDialog(false);
            // The dismiss listener clears the field, so the guide can be opened again later.
            userGuideDialog.setListener(r -> onGuideDismissed(r));
            ((AppCompatActivity) getActivity()).getSupportFragmentManager()
                    .beginTransaction()
                    .add(userGuideDialog, "UserGuideDialogFragment")
                    .commitAllowingStateLoss();
        }

        /**
         * Shown after result 1002; touches outside do not close it, only the OK button or back.
         */
        private void showMessageDialog() {
            final FragmentActivity activity = getActivity();
            final Resources res = getResources();
            AlertDialog dialog =
                    new AlertDialog.Builder(activity).create();

            dialog.setTitle(res.getString(R.string.alarm_rate_title));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, res.getString(R.string.alarm_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        /**
         * Multi-choice dialog over ScheduleOptions.SCHEDULES whose checks start from the saved
         * schedules; OK saves the checked items and refreshes the row's summary, Cancel discards
         * the changes.
         */
        private void showScheduleDialog() {
            final Context context = getActivity();
            final Resources res = getResources();
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(res.getString(R.string.select_slot_payment_period));
            // get saved value
            String savedSchedules[] = AppSettings.getAdSchedules(context);
            List<String> scheduleList = ScheduleOptions.SCHEDULES;
            boolean[] checkedValues = new boolean[scheduleList.size()];
            for (int i = 0; i < scheduleList.size(); ++i) {
                checkedValues[i] = false;
            }

            if (savedSchedules != null) {
                // Saved values are matched by string equality, values not in the list are ignored,
                // and duplicates only re-check the same item; a list [A, B, C] with saved [C, X]
                // gives checks [false, false, true].
                for (int i = 0; i < scheduleList.size(); ++i) {
                    for (int j = 0; j < savedSchedules.length; ++j) {
                        if (scheduleList.get(i).equals(savedSchedules[j])) {
                            checkedValues[i] = true;
                        }
                    }
                }
            }

            alertDialogBuilder.setMultiChoiceItems(scheduleList.toArray(new String[0]),
                    checkedValues,
                    new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which,
                                            boolean isChecked) {
                            // This is the same array passed to setMultiChoiceItems, so it mirrors
                            // the on-screen checks; nothing is saved unless OK is pressed.
                            checkedValues[which] = isChecked;
                        }
                    });

            alertDialogBuilder.setPositiveButton(R.string.alarm_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The selection is rebuilt in SCHEDULES order, so the saved order does not
                    // depend on click order, and an empty selection is saved as an empty list.
                    List<String> selectedSchedule = new ArrayList<>();
                    for (int i = 0; i < scheduleList.size(); ++i) {
                        if (checkedValues[i]) {
                            selectedSchedule.add(scheduleList.get(i));
                        }
                    }
                    AppSettings.setAdSchedules(context, selectedSchedule);
                    Preference p = findPreference("pref_default_adschedule");
                    String msg = AppSettings.getAdScheduleSummary(context);
                    // Goes through onPreferenceChange so the summary shows the new schedules and an event is
                    // logged.
                    onPreferenceChange(p, msg);
                }
            });

            alertDialogBuilder.setNegativeButton(R.string.alarm_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            // Kept in currentDialog so onStop can close it.
            currentDialog = alertDialogBuilder.create();
            currentDialog.show();
        }

        @Override
        public void onStop() {
            super.onStop();
            // Closes the schedule dialog if visible and drops the reference, so a later onStop
            // does not touch a stale dialog.
            if (currentDialog != null) {
                if (currentDialog.isShowing()) {
                    currentDialog.dismiss();
                }
            }
            currentDialog = null;
        }

        @Override
        public void onResume() {
            super.onResume();

        }

        /**
         * Runs a Runnable off the main thread, showing a view before and hiding it after; both the
         * view and the action may be null.
         */
        static class RunWithProgressTask extends AsyncTask<Void, Void, Void> {
            private final View view;
            private final Runnable action;

            RunWithProgressTask(View view, Runnable action) {
                this.view = view;
                this.action = action;
            }

            /**
             * Runs on a background thread, so the action must not touch views.
             */
            @Override
            protected Void doInBackground(Void... aParams) {
                if (action != null) {
                    action.run();
                }
                return null;
            }

            /**
             * Runs on the main thread once the action returns; hiding the overlay ends the
             * back-press block in the activity.
             */
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }

            /**
             * Runs on the main thread before doInBackground, so the overlay is visible before the
             * work starts.
             */
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
