/*
 * Exercises the verse actions the main screen offers: the long-press menu, the star list and
 * favourites dialog, search, and sharing as text or a rendered image. Native graphics and a fixed
 * 360×720 dp screen make views lay out and draw real pixels, so rows exist as children and shared
 * images have real sizes. Each test builds MainActivity in a try-with-resources controller. Small
 * helpers tap a view, idle the main looper and return the newest dialog, read the texts of
 * attached rows, or find a verse row by its number and long-press it. Results are checked through
 * the clipboard, the bookmark and favourite managers, the search adapter, the started intents and
 * the JPEG written to the cache.
 */
package com.zensatia.bible.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.SearchResultAdapter;

import com.zensatia.bible.R;
import com.zensatia.bible.helper.BibleDatabaseManager;
import com.zensatia.bible.helper.BookmarkManager;
import com.zensatia.bible.helper.FavoriteManager;
import com.zensatia.bible.model.BookmarkItem;
import com.zensatia.lib.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import config.AppSettings;

/**
 * The verse actions from the main screen: the long-press menu, favourites, search
 * and sharing as text or image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class VerseActionsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The first-run guide would cover the menus. */
    @Before
    public void skipTheGuide() {
        // Runs before each test, ahead of any activity being built.
        Utils.saveInt(context, "USAGE_VERSION", 1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and returns the dialog shown last. */
    private static Dialog tap(View view) {
        view.performClick();
        idle();
        // getLatestDialog returns the last dialog shown, which can be an earlier one, already
        // closed, if this tap opened none.
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the views with that id in each row of the list. */
    private static String texts(RecyclerView list, int id) {
        StringBuilder sb = new StringBuilder();
        // Only rows currently attached to the list are read, so rows scrolled off screen are not
        // included. Two rows give, for example, "Genesis 1:1\nGenesis 1:6\n".
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append('\n');
        }
        return sb.toString();
    }

    private static Dialog openMenu(MainActivity activity, String verse) {
        RecyclerView list = activity.findViewById(R.id.content_list);
        // Every row whose number text matches exactly is long-pressed, and rows without a number
        // view are skipped. If none matches, the dialog returned is whatever was shown last.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.verse);
            if (number != null && number.getText().toString().equals(verse)) {
                list.getChildAt(i).performLongClick();
                idle();
            }
        }
        return ShadowDialog.getLatestDialog();
    }

    private static View menuItem(Dialog menu, int position) {
        // The position is a child index of the menu's list, so it only reaches items that are laid
        // out.
        return ((RecyclerView) menu.findViewById(R.id.context_menu_list)).getChildAt(position);
    }

    @Test
    public void verseMenuCopiesWithTheCopyrightAndSetsTheBookmark() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            Dialog menu = openMenu(controller.get(), "3");
            tap(menuItem(menu, 0));
            ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
            assertEquals("And God said, Let there be light: and there was light.\nGenesis 1:3 King James Version\n\n"
                    + "Copyright:King James Version, public domain", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertFalse(menu.isShowing());

            // The menu is opened again because copying closed it; item 1 sets the bookmark.
            tap(menuItem(openMenu(controller.get(), "3"), 1));
            BookmarkItem[] marks = BookmarkManager.getInstance(context).getBookmarks("Genesis");
            assertEquals(1, marks.length);
            assertEquals(1, marks[0].chapter);
            assertEquals(3, marks[0].verse);
            // The bookmark set here is removed, so it does not remain in the manager after the
            // test.
            BookmarkManager.getInstance(context).clearAll();
        }
    }

    /** Ticks the first verse of the page in the Star list and closes it. */
    private static void starFirstVerse(MainActivity activity) {
        Dialog verses = tap(activity.findViewById(R.id.starButton));
        // Row 0 of the star list is the first verse of the current page.
        tap(((RecyclerView) verses.findViewById(R.id.list_menu_recycler)).getChildAt(0).findViewById(R.id.favoriteCheckBox));
        tap(verses.findViewById(R.id.btn_back));
    }

    @Test
    public void starredVersesAreListedAndCanBeRemovedOrCleared() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            starFirstVerse(activity);
            // The next page starts at verse 6, so the two stars land on 1:1 and 1:6.
            tap(activity.findViewById(R.id.nextButton));
            starFirstVerse(activity);

            Dialog favorites = tap(activity.findViewById(R.id.favoritesButton));
            RecyclerView list = favorites.findViewById(R.id.content_list);
            assertEquals("Genesis 1:1\nGenesis 1:6\n", texts(list, R.id.details));
            assertEquals("King James Version\nKing James Version\n", texts(list, R.id.bible));
            tap(list.getChildAt(1).findViewById(R.id.a_menu2));
            // The row menu is a popup window rather than a dialog, so it is found through the
            // application's shadow.
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            // Removing row 0 (1:1) updates the open list at once and drops the verse from the
            // manager.
            tap(list.getChildAt(0).findViewById(R.id.remove));
            assertEquals("Genesis 1:6\n", texts(list, R.id.details));
            assertFalse(FavoriteManager.getInstance(context).isFavorite("Genesis", 1, 1));

            // The operations button opens a second dialog; its clear-all empties the favourites
            // and also closes the favourites dialog.
            Dialog actions = tap(favorites.findViewById(R.id.future_operation_btn));
            tap(actions.findViewById(R.id.clearall_btn));
            assertEquals(0, FavoriteManager.getInstance(context).getFavoriteCount());
            assertFalse(favorites.isShowing());
        }
    }

    private static void search(Dialog dialog, String words) {
        TextView query = dialog.findViewById(R.id.search_query);
        query.setText(words);
        // Sends the keyboard's search action, which is what starts the search; idling lets the
        // results be posted.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void searchShowsMatchesOrNothingAndAResultOpensItsVerse() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Dialog dialog = tap(activity.findViewById(R.id.searchButton));
            RecyclerView results = dialog.findViewById(R.id.search_results);

            search(dialog, "zebra");
            // A query with no match leaves the adapter empty and shows the empty view.
            assertEquals(0, results.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.search_empty).getVisibility());

            search(dialog, "so loved");
            assertEquals(View.GONE, dialog.findViewById(R.id.search_empty).getVisibility());
            assertEquals("John 3:16\n", texts(results, R.id.details));
            // Tapping a result closes the dialog, moves the main screen to that chapter and stores
            // the verse number.
            tap(results.getChildAt(0));
            assertFalse(dialog.isShowing());
            assertEquals("John 3", ((TextView) activity.findViewById(R.id.title)).getText().toString());
            assertEquals(16, Utils.getInt(context, "CURRENT_VERSE", 0));
        }
    }

    @Test
    public void koreanSearchFindsTheOtherBaptismTermOnlyWhenTheDictionaryIsOn() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_bible", "kor_krv.db").commit();
        // The preference is committed first, so reopening switches the database to that file
        // before the adapter queries it.
        BibleDatabaseManager.getInstance(context).reopen();
        SearchResultAdapter plain = new SearchResultAdapter(context);
        // The adapter is used on its own, and its count is read right after setQuery, so the query
        // completes within that call.
        plain.setQuery("침례");
        assertEquals(0, plain.getItemCount());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_dic", "1").commit();
        // The dictionary preference only takes effect once AppSettings reloads the preferences,
        // which lifts the count from 0 to 8.
        AppSettings.load(PreferenceManager.getDefaultSharedPreferences(context), context);
        SearchResultAdapter both = new SearchResultAdapter(context);
        both.setQuery("침례");
        assertEquals(8, both.getItemCount());
        // The flag set by the reload is static, so it is turned off again for later tests.
        AppSettings.koreanSearchEnabled = false;
    }

    @Test
    public void aFavouriteIsSharedAsTextAndAsAnImageFile() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        // The paused executor holds background AsyncTask work until runAll, so the test decides
        // when the image is produced.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // A sub bible adds a second translation, which is why the shared text contains both.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_sub_bible", "kor_krv.db").commit();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // Reopened after the activity is built, so the databases pick up the sub bible.
            BibleDatabaseManager.getInstance(context).reopen();
            FavoriteManager.getInstance(context).addFavorite("John", 3, 16);
            Dialog favorites = tap(activity.findViewById(R.id.favoritesButton));

            tap(tap(favorites.findViewById(R.id.share)).findViewById(R.id.share_btn));
            // The text share goes through a chooser, so the send intent is the one it wraps.
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            String text = send.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.startsWith("For God so loved the world") && text.contains("\nJohn 3:16 King James Version\n")
                    && text.contains("하나님이 세상을 이처럼 사랑하사") && text.endsWith("Copyright:King James Version, public domain"));

            // The edit button opens the image share dialog, and its OK container starts rendering
            // the image.
            Dialog share = tap(tap(favorites.findViewById(R.id.share)).findViewById(R.id.edit_btn));
            share.findViewById(R.id.container_ok_cancel).performClick();
            // The queued background work runs first, then idling delivers its result on the main
            // thread, which closes the dialog and starts the send.
            background.runAll();
            idle();
            assertFalse(share.isShowing());
            send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
            ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            // The image is shared through a FileProvider URI, which corresponds to
            // share/image0.jpg in the cache directory read below.
            assertEquals("content://com.zensatia.bible.fileprovider/share/image0.jpg", files.get(0).toString());
            byte[] jpeg = Files.readAllBytes(new File(context.getCacheDir(), "share/image0.jpg").toPath());
            Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // The image width is checked against the pixel size of page_preview_width.
            assertEquals(context.getResources().getDimensionPixelSize(R.dimen.page_preview_width), image.getWidth());
        }
    }
}
