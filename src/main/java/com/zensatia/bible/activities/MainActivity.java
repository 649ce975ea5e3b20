/*
 * Reading screen built around a BibleAdapter. onCreate loads AppSettings from the default
 * preferences, applies them to the adapter and loads the page. It then may jump to a random
 * passage, applies the lock-screen extras and wires the buttons, the refresh receiver, the
 * air-quality lookup and the reward event. Every jump, whether from the arrows, book list, chapter
 * picker, book names, favourites or search, ends with a redraw and updateTitle, so the title
 * follows the page. A changed bible or a settings result reloads AppSettings, reapplies them and
 * resets the adapter. isLockScreen lets a subclass switch on the lock-screen behaviour.
 */
package com.zensatia.bible.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.BibleAdapter;
import app.dialog.AboutBiblicaDialog;
import app.dialog.GuideDialog;
import app.bible.adapter.ItemClickListener;
import app.location.AddressResolver;
import app.location.AirQualityTask;
import app.bible.adapter.SearchResultAdapter;
import app.dialog.ActionDialog;
import app.dialog.ContentListDialog;
import app.dialog.FavoritesDialog;
import app.quiz.ui.BuzzAdHelper;

import com.zensatia.bible.R;
import com.zensatia.bible.context.WApplication;
import com.zensatia.bible.helper.BibleDatabaseManager;
import com.zensatia.bible.helper.FavoriteManager;
import com.zensatia.bible.model.ContentItem;
import com.zensatia.bible.service.LockerViewService;
import com.zensatia.bible.model.VideoLink;
import app.bible.adapter.BookListAdapter;
import app.bible.adapter.BookNameAdapter;
import app.dialog.BookmarkListDialog;
import app.dialog.TabbedOptionDialog;
import com.zensatia.bible.helper.BookmarkManager;
import com.zensatia.lib.utils.Utils;
import com.zensatia.ads.mediation.RewardSession;
import com.zensatia.rewardevent.EventControl;
import com.zensatia.rewardevent.EventSDK;

import java.util.Arrays;
import java.util.List;

import callback.ResultCallback;
import config.AppSettings;
import model.AddressPoint;

/**
 * The reading screen: a page of verses of the main bible at the saved position, with the sub
 * bible's lines below. LockActivity shows the same screen over the lock screen.
 */
public class MainActivity extends BaseAdActivity implements View.OnClickListener {
    /**
     * Created in onCreate before anything else uses it. The receiver, the lifecycle methods and
     * every dialog read and move the page through this one instance.
     */
    protected BibleAdapter adapter;
    /**
     * Null until EventSDK.init reports success, and always null on the lock screen or when the
     * event is disabled; onAdReward and onResume check for null before using it.
     */
    protected EventControl eventControl;
    /**
     * The SDK's button view after it has been added over the content. showGiftButton hides this
     * view directly when the setting asks for that.
     */
    private View giftButton;

    /**
     * A favourite toggled from the notification changes what the rows show.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered in onCreate after adapter exists and unregistered in
            // onDestroy, so refreshAll runs only while the activity is alive.
            adapter.refreshAll();
        }
    };

    /**
     * A subclass that returns true turns on setShowWhenLocked, auto-advance and the lock extras,
     * passes lock_setting to Settings, and skips the guide and the reward event.
     */
    protected boolean isLockScreen() {
        return false;
    }

    protected String getAdUnitId() {
        return "YOUR_AD_UNIT_ID";
    }

    /**
     * Called on every onResume, so each return to the screen is reported; protected so a subclass
     * can report under its own name.
     */
    protected void trackScreen() {
        ((WApplication) getApplication()).trackScreen(this, "Screen::MainActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // AppSettings has to be loaded before applySettings, updateTitle and the sub-bible check
        // read its theme and bibles.
        AppSettings.load(pref, this);
        if (isLockScreen()) {
            // Set before setContentView, so the screen can show above the keyguard for lock-screen
            // subclasses.
            setShowWhenLocked(true);
        }
        setContentView(R.layout.activity_main);

        RecyclerView contentList = findViewById(R.id.content_list);
        contentList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BibleAdapter(this);
        adapter.setClickListener(this);
        // a note marker tapped: "main__VH__#n__CONT__note" (or "sub__VH__...") shows its note
        adapter.setSelectionListener(result -> new AlertDialog.Builder(this).setMessage(((String) result).split("__CONT__", 2)[1]).show());
        contentList.setAdapter(adapter);
        // Rows passed to this listener are video links. Their title and ID go to PlayerActivity as
        // the TITLE and VIDEO_ID extras.
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // a video row: play it in the player, with the list of videos below it
                VideoLink video = (VideoLink) item;
                startActivity(new Intent(MainActivity.this, PlayerActivity.class)
                        .putExtra("TITLE", video.videoTitle).putExtra("VIDEO_ID", video.videoId));
            }
        });
        // The order matters. applySettings sets the page size and sub lookup before loadItems
        // fills the page. The shuffle jump and the lock extras then move from the loaded position,
        // and updateTitle reads the result last.
        applySettings();
        adapter.loadItems();
        if (AppSettings.shuffleEnabled) {
            showRandomContents();
        }
        readLockExtras(getIntent());
        updateTitle();

        findViewById(R.id.prevButton).setOnClickListener(this);
        findViewById(R.id.nextButton).setOnClickListener(this);
        findViewById(R.id.settingsButton).setOnClickListener(this);
        findViewById(R.id.aboutButton).setOnClickListener(this);
        // first run: the guide until it is confirmed on its last page
        if (!isLockScreen() && Utils.getInt(this, "USAGE_VERSION", 0) < 1) {
            // Never shown over the lock screen. USAGE_VERSION is read from the app's stored ints,
            // with 0 when it is unset.
            new GuideDialog().show(getSupportFragmentManager(), "UserGuideDialogFragment");
        }
        findViewById(R.id.starButton).setOnClickListener(this);
        findViewById(R.id.favoritesButton).setOnClickListener(this);
        findViewById(R.id.searchButton).setOnClickListener(this);
        findViewById(R.id.bookListButton).setOnClickListener(this);
        findViewById(R.id.chapterButton).setOnClickListener(this);
        findViewById(R.id.readerButton).setOnClickListener(this);
        findViewById(R.id.title).setOnClickListener(this);
        // LocalBroadcastManager keeps the broadcast inside this process, so only the app's own
        // senders reach refreshReceiver.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(refreshReceiver, new IntentFilter("ACTION_REFRESH_MAIN_ACTIVITY"));
        requestAirQuality();
        initEventSdk();
    }

    /**
     * Resolves the current place (AddressResolver refreshes the location every 30 minutes for
     * the main screen) and asks the air-quality server that the "bible" preference
     * AIR_QUALITY_URL names for its air quality, which AirQualityTask caches. The code names no
     * such server, so nothing is asked while the preference is unset.
     */
    private void requestAirQuality() {
        final String airUrl = Utils.getString(this, "AIR_QUALITY_URL", "");
        if (Utils.isEmpty(airUrl)) {
            return;
        }
        // The resolved point is cast to AddressPoint and handed, with the URL, to AirQualityTask.
        // THREAD_POOL_EXECUTOR runs the task in parallel rather than queued behind other
        // AsyncTasks on the default serial executor.
        AddressResolver.getInstance(this).fetchAddressAsync(new ResultCallback() {
            @Override
            public void onResult(Object point) {
                new AirQualityTask(MainActivity.this, airUrl, (AddressPoint) point, "", null)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        });
    }

    /**
     * The reward event, when the app's config (Utils.isEventSdkEnabled) turns it on: its gift button
     * floats over the screen. EVENT_SERVER_URL in the "bible" prefs points it at another quiz server.
     */
    private void initEventSdk() {
        // Returning here leaves eventControl null, which turns onAdReward and the gift refresh in
        // onResume into no-ops.
        if (isLockScreen() || !Utils.isEventSdkEnabled(this)) {
            return;
        }
        EventSDK.setServerUrl(Utils.getString(this, "EVENT_SERVER_URL", ""));
        EventSDK.enableAnalytics(true);
        EventSDK.init(this, Utils.getEventPackageName(this), new String[]{"YOUR_EVENT_AD_APP_ID"}, (success, message, control) -> {
            // The callback can arrive after the screen has started closing; it then keeps nothing,
            // so no button is added to a finishing or destroyed activity.
            if (!success || isFinishing() || isDestroyed()) {
                return;
            }
            eventControl = control;
            giftButton = control.getButtonView();
            // addContentView lays the button over the existing layout in the top-end corner and
            // leaves the layout itself unchanged.
            addContentView(giftButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            showGiftButton();
        });
    }

    /**
     * The gift button shows unless the settings hide it (pref_gift_hide). The view is hidden, not
     * the SDK's button (hideButton lets it go for good), so that it can show again.
     */
    private void showGiftButton() {
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_gift_hide", false)) {
            giftButton.setVisibility(View.INVISIBLE);
        } else {
            eventControl.showButton(this);
        }
    }

    /**
     * An ad's reward goes on to the reward event: a network that credits the quiz server has the
     * tickets synced from it, any other gives one ticket.
     */
    @Override
    public void onAdReward(String networkName, RewardSession session) {
        if (eventControl == null) {
            return;
        }
        // The name is checked against BuzzAdHelper.adNetworkNames. A network in that list triggers
        // syncTicket; any other network adds exactly one ticket for each reward callback.
        if (Arrays.asList(BuzzAdHelper.adNetworkNames).contains(networkName)) {
            eventControl.syncTicket();
        } else {
            eventControl.addTicket(1);
        }
    }

    /**
     * The book and chapter of the page shown.
     */
    protected void updateTitle() {
        // The current item gives the title text: title "John" with chapter 3 shows "John 3". The
        // text colour follows whether the theme is light.
        ContentItem item = adapter.getCurrentItem();
        TextView title = findViewById(R.id.title);
        title.setText(item.title + " " + item.chapter);
        title.setTextColor(getResources().getColor(AppSettings.theme.isLightTheme() ? R.color.primary_text_l : R.color.pri_text));
    }

    /**
     * Theme, page size and the sub bible line, from AppSettings and the preferences.
     */
    private void applySettings() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        findViewById(R.id.rootLayout).setBackground(AppSettings.theme.getDrawable());
        // The page size is stored as a string preference and parsed here; the string resource
        // supplies the default when the preference is unset.
        adapter.setPageSize(Integer.parseInt(pref.getString("pref_chapter_display_count",
                getString(R.string.pref_chapter_display_count_default))));
        // Sub-bible lookup is on only when AppSettings returns a sub indicator.
        adapter.setSubLookupEnabled(AppSettings.getSubIndicator(this) != null);
        // Only the lock screen advances by itself.
        adapter.setAutoAdvance(isLockScreen());
        adapter.setDarkTheme(!AppSettings.theme.isLightTheme());
    }

    /**
     * Jumps to the first verse of a random qt.json passage.
     */
    private void showRandomContents() {
        List items = WApplication.loadRandomContents(this);
        ContentItem first = (ContentItem) items.get(0);
        adapter.selectVerse(first.title, first.chapter, first.verse);
    }

    /**
     * A lock screen started at screen-off moves on to the next page (AUTO_NEXT is false when the
     * screen was turned on); SCREEN_ON refreshes the clock header right away.
     */
    private void readLockExtras(Intent intent) {
        if (!isLockScreen()) {
            return;
        }
        // AUTO_NEXT defaults to true, so an intent without the extra also moves on one page.
        if (intent.getBooleanExtra("AUTO_NEXT", true)) {
            adapter.moveNext(true);
            adapter.notifyDataSetChanged();
        }
        // SCREEN_ON defaults to false; otherwise start is left to onResume.
        if (intent.getBooleanExtra("SCREEN_ON", false)) {
            adapter.start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest lock intent before its extras are
        // read.
        setIntent(intent);
        readLockExtras(intent);
        updateTitle();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.prevButton) {
            adapter.movePrevious(true);
            adapter.notifyDataSetChanged();
            updateTitle();
        } else if (id == R.id.nextButton) {
            adapter.moveNext(true);
            adapter.notifyDataSetChanged();
            updateTitle();
        } else if (id == R.id.settingsButton) {
            Intent intent = new Intent(this, SettingsActivity.class).putExtra("lock_setting", isLockScreen());
            // onActivityResult refreshes only when the result code is 5470, whatever request code
            // was used. lock_setting tells Settings whether the lock screen opened it.
            LockerViewService.startActivityForResultWithLockBypass(this, intent, 5470);
        } else if (id == R.id.aboutButton) {
            new AboutBiblicaDialog(this).show();
        } else if (id == R.id.starButton) {
            showPageVerses();
        } else if (id == R.id.favoritesButton) {
            showFavorites();
        } else if (id == R.id.searchButton) {
            showSearch();
        } else if (id == R.id.bookListButton) {
            showBookList();
        } else if (id == R.id.chapterButton) {
            showChapterPicker();
        } else if (id == R.id.readerButton) {
            ContentItem item = adapter.getCurrentItem();
            // Reader mode starts at the current title, chapter and verse. It uses the same 5470
            // code, so a 5470 result reloads the page and the settings here.
            startActivityForResult(new Intent(this, ReaderModeActivity.class).putExtra("TITLE", item.title)
                    .putExtra("CHAPTER", item.chapter).putExtra("VERSE", item.verse), 5470);
        } else if (id == R.id.title) {
            showBookNames();
        } else if ("main selection".equals(view.getTag())) {
            selectBible("pref_bible", R.array.pref_bibles, R.array.pref_bibles_values);
        } else if ("sub selection".equals(view.getTag())) {
            selectBible("pref_sub_bible", R.array.pref_sub_bibles, R.array.pref_sub_bibles_values);
        }
    }

    /**
     * The shared end of every jump: select the verse, redraw the list, then retitle from the new
     * current item.
     */
    private void showVerse(String title, int chapter, int verse) {
        adapter.selectVerse(title, chapter, verse);
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    /**
     * The books with their reading progress and bookmarks. The position shown is kept as its
     * book's recent item; a book, bookmark or recent item picked is shown here.
     */
    private void showBookList() {
        ContentItem item = adapter.getCurrentItem();
        BookmarkManager.getInstance(this).setRecentBookmark(item.title, item.chapter, item.verse);
        BookListAdapter books = new BookListAdapter(this, item.title);
        BookmarkListDialog dialog = new BookmarkListDialog(this, AppSettings.getBibleIndicator(this).bible);
        dialog.setAdapter(books);
        // Opens the list scrolled to the row of the book now shown.
        dialog.setScrollPosition(books.getSelectedPosition());
        dialog.setCloseListener(v -> {
            dialog.dismiss();
            // The close button tagged "fav" and a selection titled "fav" both open the favourites;
            // any other title is treated as a verse to show.
            if ("fav".equals(v.getTag())) {
                showFavorites();
            }
        });
        dialog.setSelectionListener((title, chapter, verse) -> {
            dialog.dismiss();
            if ("fav".equals(title)) {
                showFavorites();
            } else {
                showVerse(title, chapter, verse);
            }
        });
        dialog.show();
    }

    /**
     * Chapter and verse of the book shown; picking a verse shows it, back leaves the page as it is.
     */
    private void showChapterPicker() {
        ContentItem item = adapter.getCurrentItem();
        TabbedOptionDialog dialog = new TabbedOptionDialog(this, item.title, item.title, item.chapter, item.verse);
        // Any dismissal shows the picked chapter (getSelectedIndex) and verse (getSelectedOption).
        // The close button removes this listener before dismissing, which is what leaves the page
        // as it was.
        dialog.setOnDismissListener(d -> showVerse(item.title, dialog.getSelectedIndex(), dialog.getSelectedOption()));
        dialog.setCloseListener(v -> {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * The book names; a name's sub list shows the book in the sub bible. A name picked is shown
     * from its start.
     */
    private void showBookNames() {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        BookNameAdapter books = new BookNameAdapter(this);
        list.setAdapter(books);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(list).show();
        // A String item is a book name and is shown from chapter 1, verse 1. Any other item only
        // reloads the list and keeps the dialog open.
        books.setListener((view, position, item) -> {
            if (item instanceof String) {
                dialog.dismiss();
                showVerse((String) item, 1, 1);
            } else {
                books.reload();
            }
        });
    }

    /**
     * A verse picked in the favourites or the search results becomes the page shown.
     */
    private final ItemClickListener goToVerse = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position, Object item) {
            ContentItem verse = (ContentItem) item;
            showVerse(verse.title, verse.chapter, verse.verse);
        }
    };

    /**
     * The verses of the page with their favourite marks: a tick adds the verse to the favourites
     * or takes it out.
     */
    private void showPageVerses() {
        List page = adapter.getMainItemsList();
        ContentListDialog dialog = new ContentListDialog(this, (ContentItem[]) page.toArray(new ContentItem[0]));
        dialog.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                ContentItem verse = (ContentItem) item;
                FavoriteManager favorites = FavoriteManager.getInstance(MainActivity.this);
                // When addFavorite returns false, the verse is removed instead. The dialog is not
                // refreshed here.
                if (!favorites.addFavorite(verse.title, verse.chapter, verse.verse)) {
                    favorites.removeFavorite(verse.title, verse.chapter, verse.verse);
                }
            }
        });
        dialog.show();
    }

    /**
     * The favourites list. Its Edit button (and back, which the list routes the same way) opens
     * the action sheet; Clear all there empties the favourites, back there closes the list too.
     */
    private void showFavorites() {
        final FavoritesDialog list = new FavoritesDialog(this);
        list.setExternalClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the Edit button, future_operation_btn, opens the action sheet; other
                // external clicks do nothing.
                if (view.getId() != R.id.future_operation_btn) {
                    return;
                }
                final ActionDialog actions = new ActionDialog(MainActivity.this);
                actions.setExternalClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // clearAll on the bookmark database empties the favourites. The sheet
                        // closes first, then the list.
                        BibleDatabaseManager.getInstance(MainActivity.this).getBookmarkDb().clearAll();
                        actions.dismiss();
                        list.dismiss();
                    }
                });
                // Cancelling the sheet, for example with back, closes the list as well.
                actions.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        list.dismiss();
                    }
                });
                actions.show();
            }
        });
        list.setItemClickListener(goToVerse);
        list.show();
    }

    /**
     * Searches the main and the sub bible for the words typed (on the keyboard's search key); a
     * tapped result becomes the page shown.
     */
    private void showSearch() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_search);
        final SearchResultAdapter results = new SearchResultAdapter(this);
        results.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // The same jump as from the favourites; the search dialog then closes.
                goToVerse.onItemClick(view, position, item);
                dialog.dismiss();
            }
        });
        ((RecyclerView) dialog.findViewById(R.id.search_results)).setAdapter(results);
        TextView query = dialog.findViewById(R.id.search_query);
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Every editor action runs the search, whatever its actionId. The query is trimmed
                // first, and the empty view shows when no rows remain after setQuery.
                results.setQuery(view.getText().toString().trim());
                dialog.findViewById(R.id.search_empty)
                        .setVisibility(results.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Stores the chosen bible under key and reopens the databases at the same position.
     */
    private void selectBible(String key, int namesId, int valuesId) {
        // values is read once, outside the listener. which indexes the names array and the values
        // array alike, so the two must have the same order and length.
        String[] values = getResources().getStringArray(valuesId);
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_bible)
                .setItems(namesId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply writes to disk later but updates the in-memory preferences at
                        // once, so the AppSettings.load on the next line already sees the new
                        // value.
                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
                                .putString(key, values[which]).apply();
                        AppSettings.load(PreferenceManager.getDefaultSharedPreferences(MainActivity.this), MainActivity.this);
                        applySettings();
                        // This is the same reload sequence as in onActivityResult.
                        adapter.resetData();
                        updateTitle();
                    }
                })
                .show();
    }

    /**
     * Settings closes with 5470: bible, theme, font size and page size may have changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings and reader mode return 5470: the settings and the saved position may have changed
        if (resultCode == 5470) {
            AppSettings.load(PreferenceManager.getDefaultSharedPreferences(this), this);
            applySettings();
            adapter.resetData();
            updateTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // start here and stop in onPause bracket the time the screen is visible.
        adapter.start();
        trackScreen();
        if (eventControl != null) {
            eventControl.onResume();
            // Settings sets the key when the gift button's setting (or the purchase) changed
            if (Utils.getInt(this, "EVENT_REWARD_CHANGED_KEY", 0) == 1) {
                // The key is cleared before the button is refreshed, so each change is applied
                // once.
                Utils.saveInt(this, "EVENT_REWARD_CHANGED_KEY", 0);
                showGiftButton();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.stop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that onCreate registered.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }
}
