/*
 * Walks the navigation dialogs reached from the main screen by tapping views as a user would, then
 * checks the main screen's title and the saved position. The helpers find a text view by its exact
 * text anywhere under a view and climb to the clickable view or list row that holds it. They tap
 * it either with a plain click or as an adapter item click, then idle the main looper so dialogs
 * and posted work settle. Read marks and bookmarks are cleared before and after each test. The
 * position is written to preferences before each MainActivity is built.
 */
package com.zensatia.bible.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.bible.adapter.BookListAdapter;
import app.dialog.FavoritesDialog;
import app.dialog.TabbedOptionDialog;

import com.zensatia.bible.R;
import com.zensatia.bible.helper.BibleDatabaseManager;
import com.zensatia.bible.helper.BookmarkManager;
import com.zensatia.lib.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Book list, bookmarks, chapter/verse picker, book names and reader mode, reached from the main
 * screen as a user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Read marks and bookmarks live in app singletons that outlast a test.
     */
    @Before
    @After
    public void clearProgressAndBookmarks() {
        BibleDatabaseManager.getInstance(context).getBibleDb().markContentsUnread(-1);
        BookmarkManager.getInstance(context).clearAll();
    }

    /**
     * The position is saved before buildActivity, so setup() finds it when the screen is created.
     * Each call builds a new activity and never destroys the previous one.
     */
    private MainActivity open(String book, int chapter, int verse) {
        Utils.saveString(context, "CURRENT_CAT", book);
        Utils.saveInt(context, "CURRENT_CHAPTER", chapter);
        Utils.saveInt(context, "CURRENT_VERSE", verse);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * text, or null. A partial match does not count.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The row or button showing text in the newest dialog.
     */
    private static View rowOf(String text) {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // Climbs from the found text to the first clickable ancestor, or stops at a direct child
        // of an AdapterView, which is a list row. If the text is not shown at all, find returns
        // null and this line throws NullPointerException.
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Taps the row or button showing text in the newest dialog, as a finger would.
     */
    private static void tap(String text) {
        View view = rowOf(text);
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // List rows are tapped through performItemClick so that the list's item click listener
            // gets the row and its position, as it would for a real tap.
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        // Idling runs the dismissals and screen updates that the click posted, before the caller
        // asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookListShowsTheVersesReadOnTheMainScreenAndOpensABook() {
        MainActivity main = open("John", 3, 16);
        click(main, R.id.nextButton);
        click(main, R.id.bookListButton);

        View john = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "John");
        View row = (View) john.getParent();
        // 10 of John's 112 verses read is 8.93%, which is shown to one decimal as 8.9%.
        assertEquals("10/112 (8.9%)", ((TextView) row.findViewById(R.id.progress)).getText().toString());
        // binding the open book's row reports no change, which would bind the list again
        StickyListHeadersListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // A one-element array, because the anonymous observer can only capture effectively final
        // locals and still needs to count.
        int[] changes = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Binds the open book's row again directly. Any data-set change fired from inside getView
        // would raise the counter above zero.
        list.getAdapter().getView(((BookListAdapter) list.getAdapter()).getSelectedPosition(), null, list);
        assertEquals(0, changes[0]);

        tap("Genesis");
        assertEquals("Genesis 1", title(main));
        assertEquals("Genesis", Utils.getString(context, "CURRENT_CAT", ""));

        click(main, R.id.bookListButton);
        // Both favorites rows open a FavoritesDialog. The second check requires a new dialog
        // instance, not the first one shown again.
        tap("Favorites (0)");
        assertTrue(ShadowDialog.getLatestDialog() instanceof FavoritesDialog);
        Dialog favorites = ShadowDialog.getLatestDialog();
        click(main, R.id.bookListButton);
        tap("Favorite verses (0)");
        assertTrue(ShadowDialog.getLatestDialog() != favorites && ShadowDialog.getLatestDialog() instanceof FavoritesDialog);
    }

    @Test
    public void bookmarkIsReopenedAndRemovedFromTheBookList() {
        BookmarkManager.getInstance(context).addBookmark(null, "John", 3, 16);
        // John has bookmarks but no recent item yet
        MainActivity main = open("Genesis", 1, 1);
        // With bookmarks stored for John, tapping the book opens a bookmark dialog on top of the
        // book list instead of opening the book.
        click(main, R.id.bookListButton);
        Dialog books = ShadowDialog.getLatestDialog();
        tap("John");
        Dialog bookmarks = ShadowDialog.getLatestDialog();
        tap("John 3:16");
        assertEquals("John 3", title(main));
        assertEquals(16, Utils.getInt(context, "CURRENT_VERSE", 0));
        // Opening a bookmark has to close both the book list and the bookmark dialog, not only the
        // one on top.
        assertTrue(!books.isShowing() && !bookmarks.isShowing());

        click(main, R.id.nextButton);
        click(main, R.id.bookListButton);
        tap("John");
        // The remove button sits inside the bookmark row and is clicked directly. Tapping the row
        // itself would open the bookmark instead.
        rowOf("John 3:16").findViewById(R.id.remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, BookmarkManager.getInstance(context).getBookmarks("John").length);
        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // After the removal, the dialog that is still showing lists John 3:21 and no longer shows
        // John 3:16.
        assertTrue(find(shown, "John 3:21") != null && find(shown, "John 3:16") == null);
    }

    @Test
    public void chapterAndVersePickedShowOnTheMainScreen() {
        MainActivity main = open("Genesis", 1, 1);
        click(main, R.id.chapterButton);
        // The picker's pager holds the chapter page as child 0 and the verse page as child 1. A
        // chapter is picked on the first page and a verse on the second.
        ViewGroup pager = ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        find(pager.getChildAt(0), "2").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        find(pager.getChildAt(1), "7").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Genesis 2", title(main));
        assertEquals(7, Utils.getInt(context, "CURRENT_VERSE", 0));

        // each book opens from the book list, and John's picker offers its chapters 1-3
        click(main, R.id.bookListButton);
        tap("Psalms");
        assertEquals("Psalms 1", title(main));
        click(main, R.id.bookListButton);
        tap("John");
        click(main, R.id.chapterButton);
        pager = ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        // John has three chapters in this data, so "3" is offered on the chapter page and "4" is
        // not.
        assertTrue(find(pager.getChildAt(0), "3") != null && find(pager.getChildAt(0), "4") == null);
        find(pager.getChildAt(0), "2").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        find(pager.getChildAt(1), "25").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("John 2", title(main));

        // a close listener set after the picker shows still closes it
        TabbedOptionDialog picker = new TabbedOptionDialog(main, "John", "John", 1, 1);
        picker.show();
        picker.setCloseListener(v -> picker.dismiss());
        picker.findViewById(R.id.header_btnBack).performClick();
        assertFalse(picker.isShowing());
    }

    @Test
    public void bookNamesOpenABookOrItsNameInTheSubBible() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_sub_bible", "kor_krv.db").commit();
        BibleDatabaseManager.getInstance(context).reopen();
        MainActivity main = open("Genesis", 1, 1);
        click(main, R.id.title);
        // The sub_list view in John's row opens the book's name in the sub bible. Tapping that
        // name then opens John at chapter 1.
        rowOf("John").findViewById(R.id.sub_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap("요한복음");
        assertEquals("John 1", title(main));
    }

    @Test
    public void readerModeStepsChaptersAndTheMainScreenShowsWhereItClosed() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_sub_bible", "kor_krv.db").commit();
        BibleDatabaseManager.getInstance(context).reopen();
        MainActivity main = open("John", 1, 3);
        click(main, R.id.readerButton);
        // The reader launch is captured but not run. Its intent is reused both to build
        // ReaderModeActivity and to send the result back to main.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(3, started.getIntExtra("VERSE", 0));

        try (ActivityController<ReaderModeActivity> controller = Robolectric.buildActivity(ReaderModeActivity.class, started).setup()) {
            ReaderModeActivity reader = controller.get();
            assertTrue(find(reader.findViewById(R.id.content_list), "만물이 그로 말미암아 지은 바 되었으니 지은 것이 하나도 그가 없이는 된 것이 없느니라") != null);
            click(reader, R.id.nextButton);
            assertEquals("John 2", title(reader));
            click(reader, R.id.prevButton);
            click(reader, R.id.prevButton);
            // Two steps back from John 2 pass John 1 and reach Psalms 1, the chapter that comes
            // before John in this data.
            assertEquals("Psalms 1", title(reader));
            click(reader, R.id.backButton);
            // The result code the reader sets when it goes back. The same value is passed to main
            // below so its result handling runs.
            assertEquals(5470, shadowOf(reader).getResultCode());
        }
        // Robolectric does not return results by itself, so the result is delivered to main by
        // hand. The main screen then shows the chapter where the reader closed.
        shadowOf(main).receiveResult(started, 5470, null);
        assertEquals("Psalms 1", title(main));
    }
}
