/*
 * Feeds a RecyclerView for one Bible reading screen. The rows are a clock header, a selector row
 * and a page of main-Bible verses, a selector row and a page of second-Bible verses, then video
 * rows read from an asset. selectPosition moves a cursor over every main verse and loads a page of
 * up to pageSize verses from one chapter. It also saves the reference to preferences and, when sub
 * lookup is on, points a second cursor at the same verse in the sub Bible. moveNext, movePrevious
 * and restoreSelection all work out a cursor position and go through selectPosition, while a
 * Handler rebinds the header every ten seconds during auto advance. Inner holders draw verses with
 * tappable footnote images and show preference-based selector labels, and they pass clicks to the
 * registered listeners.
 */
package app.bible.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ContextMenuDialog;

import com.google.gson.Gson;

import com.zensatia.bible.R;
import com.zensatia.bible.helper.BibleDatabase;
import com.zensatia.bible.helper.BibleDatabaseManager;
import com.zensatia.bible.model.BibleIndicator;
import com.zensatia.bible.model.ContentItem;
import com.zensatia.bible.model.ContextMenuBookmark;
import com.zensatia.bible.model.ContextMenuClipboard;
import com.zensatia.bible.model.ContextMenuItem;
import com.zensatia.bible.model.Thumbnails;
import com.zensatia.bible.model.VideoLink;
import com.zensatia.bible.model.VideoLinks;
import com.zensatia.lib.utils.PicassoHolder;
import com.zensatia.lib.utils.Utils;

import config.AppSettings;
import callback.ResultCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BibleAdapter extends RecyclerView.Adapter {
    /**
     * Used for database access, preferences and resources in every part of the adapter, including
     * the inner holders.
     */
    private Context context;
    /**
     * Active video links from the asset, shown as the last rows after the sub verses.
     */
    private List videos = new ArrayList();
    /**
     * Cursor over every row of the main Bible database, from queryAll; its position is the first
     * verse of the page on screen.
     */
    private Cursor mainCursor;
    /**
     * Cursor over the sub Bible; selectPosition closes it and sets it to null, and it is rebuilt
     * only when the sub lookup finds the verse.
     */
    private Cursor subCursor;
    private BibleDatabaseManager bibleHelper;
    /**
     * Receives clicks on the selector rows, which carry a tag saying which selector was tapped.
     */
    private View.OnClickListener clickListener;
    /**
     * Receives clicks on video rows with the video's index and link.
     */
    private ItemClickListener itemListener;
    /**
     * Receives footnote taps as strings prefixed with "main__VH__" or "sub__VH__".
     */
    private ResultCallback selectionListener;
    private boolean autoAdvance = false, subLookupEnabled = false, darkTheme = false, selectorsDisabled = false;
    /**
     * Upper bound on verses per page; 1 until setPageSize is called, and it only affects later
     * loads.
     */
    private int pageSize = 1;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * adapter.
     */
    private Handler handler = new Handler();
    /**
     * The page on screen; element 0 is the verse the main cursor points at.
     */
    private List mainItems = new ArrayList();
    private List nextMainItems = new ArrayList();
    private List prevMainItems = new ArrayList();
    private List subItems = new ArrayList();
    /**
     * The open context menu dialog, or null; showContextMenu keeps at most one open.
     */
    private Dialog contextMenu = null;
    /**
     * The most recently created holder of each type; the header one is rebound by the advance
     * timer, and the verse ones clear each other's footnote highlight.
     */
    private HeaderHolder headerHolder;
    private MainVerseHolder mainHolder;
    private SubVerseHolder subHolder;
    /**
     * The pending repeat task, or null when nothing is scheduled.
     */
    private Runnable advanceTask;

    public BibleAdapter(Context context) {
        this.context = context;
        // The shared database manager supplies both the main and the sub Bible database.
        bibleHelper = BibleDatabaseManager.getInstance(context);
    }

    public List getMainItemsList() {
        return getMainItems();
    }

    private List getMainItems() {
        return mainItems;
    }

    private List getSubItems() {
        return subItems;
    }

    public ContentItem getFirstMainItem() {
        // Returns the first verse after the current page, or null when the current page reaches
        // the last row of the cursor.
        if(nextMainItems.size() < 1) {
            return null;
        }
        return (ContentItem)nextMainItems.get(0);
    }

    public ContentItem getFirstPrevItem() {
        if(prevMainItems.size() < 1) {
            return null;
        }
        return (ContentItem)prevMainItems.get(0);
    }

    /**
     * Rebuilds the three page buffers from the main cursor's current position; with no cursor the
     * buffers stay empty.
     */
    private void loadMainItems() {
        mainItems.clear();
        nextMainItems.clear();
        prevMainItems.clear();

        if(mainCursor == null)
            return;

        // A closed cursor cannot be read, so the whole data set is reopened first.
        if(mainCursor.isClosed()) {
            resetData();
        }

        // fillMainItems moves the cursor, so the start is saved here and restored at the end;
        // getCursorPosition and moveNext rely on the cursor staying on the first verse of the
        // page.
        int curPos = mainCursor.getPosition();
        fillMainItems(mainItems, curPos, false, true);
        // The next page starts right after the current one: with curPos 40 and a page of 5 verses
        // it is filled from 45.
        fillMainItems(nextMainItems, curPos + mainItems.size(), false, false);
        // Filled from the same start as the next page, but in reverse mode, which ignores chapter
        // changes, and without touch.
        fillMainItems(prevMainItems, curPos + mainItems.size(), true, false);
        mainCursor.moveToPosition(curPos);
    }

    private void loadSubItems() {
        subItems.clear();

        if(subCursor == null)
            return;

        // Same save and restore as for the main cursor, so subCursor stays on the first sub verse.
        int curPos = subCursor.getPosition();
        fillSubItems(subItems, curPos);
        subCursor.moveToPosition(curPos);
    }

    private void dispatchItemClick(View view, int position, Object content) {
        // Listener exceptions are caught and printed so a failing listener cannot break the click
        // handling here.
        if(itemListener == null)
            return;

        try {
            itemListener.onItemClick(view, position, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchClick(View view) {
        if(clickListener == null)
            return;

        try {
            clickListener.onClick(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleAdvance() {
        // 10 * 1000 ms, so the header is rebound every ten seconds.
        scheduleAdvanceAfter(10 * 1000);
    }

    private void scheduleAdvanceAfter(long delay) {
        // Cancelling first keeps at most one task pending; when autoAdvance is off, nothing is
        // posted again, which is how turning it off stops the timer.
        cancelAdvance();

        if(!autoAdvance) {
            return;
        }

        // The task rebinds the header, which refreshes its clock text, and then schedules itself
        // again ten seconds later until cancelAdvance runs.
        advanceTask = new Runnable() {
            @Override
            public void run() {
                advanceHeader();
                scheduleAdvance();
            }
        };
        handler.postDelayed(advanceTask, delay);
    }

    private void advanceHeader() {
        if(headerHolder != null)
            headerHolder.bindHeader();
    }

    private void cancelAdvance() {
        if(advanceTask != null) {
            handler.removeCallbacks(advanceTask);
            advanceTask = null;
        }
    }

    /**
     * Copies up to pageSize rows starting at pos into buffer, stopping at the cursor's last row.
     * With pageSize 5, 100 rows and pos 98, only positions 98 and 99 are added. The cursor is left
     * on the last row read.
     */
    private void fillMainItems(List buffer, int pos, boolean reverse, boolean touch) {
        buffer.clear();

        ContentItem prev = null;
        BibleDatabase db = BibleDatabaseManager.getInstance(context).getBibleDb();

        for (int i = 0; i < pageSize && (pos + i) < mainCursor.getCount(); i++) {
            mainCursor.moveToPosition(pos + i);

            ContentItem item = ContentItem.createFrom(mainCursor);
            // getPage in the same section(chapter).
            if (prev != null && !reverse && (!prev.title.equals(item.title) || prev.chapter != item.chapter)) {
                // Ends the page at a chapter change: if verse 30 is the last of chapter 3, a page
                // starting at verse 28 holds 28–30 even when pageSize is larger.
                break;
            }

            // Only the page on screen is touched; the next and previous buffers are not.
            if (touch) {
                db.touch(item.id);
            }

            buffer.add(item);
            prev = item;
        }
    }

    /**
     * Same paging rule as fillMainItems for the sub cursor, always touching each item; the caller
     * clears the buffer.
     */
    private void fillSubItems(List buffer, int pos) {
        ContentItem prev = null;
        BibleDatabase db = BibleDatabaseManager.getInstance(context).getSubBibleDb();

        for (int i = 0; i < pageSize && (pos + i) < subCursor.getCount(); i++) {
            subCursor.moveToPosition(pos + i);

            ContentItem item = ContentItem.createFrom(subCursor);
            // getPage in the same section(chapter).
            if (prev != null && (!prev.title.equals(item.title) || prev.chapter != item.chapter)) {
                break;
            }

            db.touch(item.id);
            buffer.add(item);
            prev = item;
        }
    }

    public int getCursorPosition() {
        // -1 means no cursor has been loaded yet.
        if(mainCursor == null)
            return -1;
        return mainCursor.getPosition();
    }

    public SubVerseHolder getSubViewHolder() {
        return subHolder;
    }

    public MainVerseHolder getMainViewHolder() {
        return mainHolder;
    }

    /**
     * Moves to the page after the current one, or to a random verse when shuffle is on and random
     * is requested, wrapping past the last row.
     */
    public void moveNext(boolean random) {
        int pos = getCursorPosition();
        List items = getMainItems();

        int toMove;
        if(AppSettings.shuffleEnabled && random) {
            // Jumps ahead by a random offset below count-1: with pos 10 and 100 rows, offsets up
            // to 98 give targets 10–108, which the modulo turns into 10–99 or 0–8.
            toMove = (int)(pos + Math.random() * (mainCursor.getCount()-1));
        } else {
            // Sequential: skip the verses on screen. With 100 rows, pos 98 and a 2-verse page, 100
            // % 100 gives 0, back to the first verse.
            toMove = pos + items.size();
        }
        int total = mainCursor.getCount();
        // Needs a non-empty cursor; with zero rows the int modulo throws ArithmeticException.
        toMove = toMove % total;

        selectPosition(toMove);
    }

    /**
     * Moves to the page before the current one, or to a random verse when shuffle and random are
     * both set, wrapping below zero to the end.
     */
    public void movePrevious(boolean random) {
        int pos = getCursorPosition();
        List items = getMainItems();

        int toMove;
        if(AppSettings.shuffleEnabled && random) {
            // Random step back: with pos 5, 100 rows and a random 0.5, 5 - 49.5 = -44.5, cast to
            // -44, which wraps to 56.
            toMove = (int)(pos - Math.random() * (mainCursor.getCount()-1));
        } else {
            if(items.size() > pageSize) {
                toMove = pos - items.size();
            } else {
                ContentItem item = getCurrentItem();
                // Goes back pageSize verses, unless that would cross the start of the chapter's
                // first page. With pageSize 5, verse 3 moves back 2 to verse 1, verse 12 moves
                // back 5 to verse 7, and verse 1 moves back 5 into the previous chapter.
                if(item.verse > pageSize || item.verse == 1) {
                    toMove = pos - pageSize;
                } else {
                    toMove = pos - (item.verse - 1);
                }
                mainCursor.moveToPosition(toMove);
            }
        }
        int total = mainCursor.getCount();
        // Negative targets count back from the end: with 100 rows, -3 becomes 97.
        if(toMove < 0) {
            toMove = total + toMove;
        }
        toMove = toMove % total;
        selectPosition(toMove);
    }

    public void setSelectionListener(ResultCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * What the adapter shows: the page at the saved position, and the video rows with the active
     * videos of the list shipped in assets/videos.json.
     */
    public void loadItems() {
        // The saved page is loaded before the video list, and one notifyDataSetChanged covers
        // both.
        restoreSelection();
        videos.clear();
        // Parses the JSON asset into VideoLinks with Gson, and only entries whose active flag is
        // set become rows.
        VideoLinks links = new Gson().fromJson(Utils.readAsset(context, "videos.json"), VideoLinks.class);
        for (VideoLink video : links.items) {
            if (video.active) {
                videos.add(video);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Requeries the main cursor and reselects the reference that selectPosition last saved, or the
     * first row when nothing was saved.
     */
    public void restoreSelection() {
        BibleDatabase db;

        db = bibleHelper.getBibleDb();
        // When the main database is null the cursor is left as it was; if it is still null,
        // selectPosition returns without loading anything.
        if(db != null)
            mainCursor = db.queryAll();

        String category;

        category = Utils.getString(context, "CURRENT_CAT", "");
        if(Utils.isEmpty(category)) {
            selectPosition(0);
        } else {
            // Chapter and verse default to 1 when only the category was saved.
            int chapter = Utils.getInt(context, "CURRENT_CHAPTER", 1);
            int verse = Utils.getInt(context, "CURRENT_VERSE", 1);
            selectVerse(category, chapter, verse);
        }
    }

    /**
     * Notifies the header, selector and verse rows only; video rows lie beyond getRowCount and are
     * not refreshed.
     */
    public void refreshAll() {
        for (int i = 0; i < getRowCount(); i++)
            notifyItemChanged(i);
    }

    /**
     * Stops the header timer; start schedules it again.
     */
    public void stop() {
        cancelAdvance();
    }

    /**
     * Drops every buffer and both cursors, asks the manager to reopen its databases, then reloads
     * the saved reference and redraws everything.
     */
    public void resetData() {
        mainItems.clear();
        nextMainItems.clear();
        prevMainItems.clear();
        subItems.clear();
        if (mainCursor != null) {
            mainCursor.close();
            mainCursor = null;
        }
        if (subCursor != null) {
            subCursor.close();
            subCursor = null;
        }

        // Reopening comes before restoreSelection so the new queries run on the reopened
        // databases.
        BibleDatabaseManager.getInstance(context).reopen();
        restoreSelection();
        notifyDataSetChanged();
    }

    public void start() {
        // A zero delay binds the header at once, and the repeat then runs every ten seconds;
        // nothing is posted when autoAdvance is off.
        scheduleAdvanceAfter(0);
        // A menu left open from before is closed.
        dismissContextMenu();
    }

    /**
     * Points the main cursor at index, loads that page and saves its first verse as the current
     * reference. With sub lookup on, it also loads the matching sub page. index must be inside the
     * cursor, and the page must not come out empty, or get(0) below throws.
     */
    public void selectPosition(int index) {

        if(mainCursor == null)
            return;

        // The old sub cursor is always closed here and only rebuilt if the lookup below succeeds.
        if(subCursor != null) {
            subCursor.close();
            subCursor = null;
        }

        if(mainCursor.isClosed()) {
            resetData();
        }
        try {
            // If moving fails, the data is reopened and the move is tried once more; a second
            // failure propagates.
            mainCursor.moveToPosition(index);
        } catch (Exception e) {
            resetData();
            mainCursor.moveToPosition(index);
        }
        loadMainItems();

        // The page's first verse is the reference that restoreSelection reads back later.
        ContentItem curItem = (ContentItem)getMainItems().get(0);

        // remember
        Utils.saveString(context, "CURRENT_CAT", curItem.title);
        Utils.saveInt(context, "CURRENT_CHAPTER", curItem.chapter);
        Utils.saveInt(context, "CURRENT_VERSE", curItem.verse);

        BibleDatabase subDb = bibleHelper.getSubBibleDb();
        // Runs only when the sub database exists and sub lookup has been turned on with
        // setSubLookupEnabled.
        if(subDb != null && subLookupEnabled) {
            // take sub-bible sub-text
            Cursor cursor = null;
            try {
                cursor = subDb.queryVerse(curItem.title, curItem.chapter, curItem.verse);
                cursor.moveToFirst();
                ContentItem item = ContentItem.createFrom(cursor);
                if(item != null) {
                    subCursor = subDb.queryAll();
                    // The row id minus one is used as the position in queryAll's cursor, mapping
                    // ids 1, 2, 3 to positions 0, 1, 2; the same mapping is used in selectVerse.
                    subCursor.moveToPosition((int)item.id - 1);

                    loadSubItems();
                }
            } catch (Exception e) {
                // A verse missing from the sub Bible only logs, and the sub cursor stays null.
                e.printStackTrace();
            } finally {
                if(cursor != null)
                    cursor.close();
            }
        }
    }

    /**
     * Finds the verse's row in the main database and selects its page; if the query or reading
     * fails, position 0, the first row, is selected instead.
     */
    public void selectVerse(String cat, int chapter, int verse) {
        BibleDatabase db = bibleHelper.getBibleDb();
        int pos = 0;
        Cursor cursor = null;
        try {
            cursor = db.queryVerse(cat, chapter, verse);
            cursor.moveToFirst();
            ContentItem item = ContentItem.createFrom(cursor);
            pos = (int)item.id - 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        selectPosition(pos);
        // A full redraw follows because the page, the saved reference and the sub page may all
        // have changed.
        notifyDataSetChanged();
    }

    public void setPageSize(int value) {
        // A value of zero makes every page empty, and selectPosition's get(0) then throws.
        pageSize = value;
    }

    public void setDarkTheme(boolean dark) {
        darkTheme = dark;
        // Every row picks its colors from darkTheme when bound, so all rows are redrawn.
        notifyDataSetChanged();
    }

    public void setAutoAdvance(boolean advance) {
        // Turning it on starts the ten-second timer and turning it off cancels it; the redraw lets
        // the header show or hide itself.
        autoAdvance = advance;
        if(advance) {
            scheduleAdvance();
        } else {
            cancelAdvance();
        }
        notifyDataSetChanged();
    }

    public void setSubLookupEnabled(boolean enabled) {
        subLookupEnabled = enabled;
    }

    public ContentItem getCurrentItem() {
        // The verse the main cursor points at; throws if no page has been loaded.
        return (ContentItem)getMainItems().get(0);
    }

    /**
     * The menu always has two entries, copy to clipboard then bookmark, both bound to the Bible
     * and database of the given indicator.
     */
    private ContextMenuItem[] buildMenuItems(BibleIndicator indicator, ContentItem item) {
        ContextMenuItem items[] = {
                new ContextMenuClipboard(context, indicator.bible, item),
                new ContextMenuBookmark(context, indicator.db, item)
        };
        return items;
    }

    /**
     * Closes any open menu, then opens a new one placed from the view's on-screen y coordinate.
     */
    public void showContextMenu(View view, ContextMenuItem[] items) {
        dismissContextMenu();

        int yy[] = new int[2];
        view.getLocationOnScreen(yy);
        contextMenu = new ContextMenuDialog(context, items, yy[1]);
        // Clearing the field on dismiss keeps dismissContextMenu from acting on a closed dialog.
        contextMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                contextMenu = null;
            }
        });

        // keep the list from laying out while the dialog is being shown
        RecyclerView recyclerView = view.getParent() instanceof RecyclerView ? (RecyclerView)view.getParent() : null;
        if(recyclerView != null)
            recyclerView.suppressLayout(true);
        contextMenu.show();
        if(recyclerView != null)
            recyclerView.suppressLayout(false);
    }

    /**
     * Does nothing when no menu is showing.
     */
    public void dismissContextMenu() {
        if(contextMenu != null && contextMenu.isShowing()) {
            contextMenu.dismiss();
            contextMenu = null;
        }
    }

    /**
     * Counts the non-video rows: with 3 main and 2 sub verses it is 8, so the first video row is
     * row 8.
     */
    private int getRowCount() {
        int rows = getMainItems().size() + getSubItems().size();
        rows += 3; // header, title of main, title of sub.
        return rows;
    }

    /**
     * Maps an adapter position to its row content. With 3 main and 2 sub verses, position 0 gives
     * a Date for the header, 1 the "main selection" string, and 2–4 the main verses. Position 5
     * gives "sub selection", 6–7 the sub verses and 8 onward the videos. Past the last video it
     * returns null.
     */
    public Object getItem(int position) {
        position -= 2; // header, title of main.

        if(position == -2) { // header
            return new Date();
        } else if(position < 0) {
            return "main selection";
        }

        List items = getMainItems();
        int size = items.size();
        if ((position) < size) {
            return items.get(position);
        } else {
            position -= size;
        }

        // One row for the sub selector sits between the main and sub verses.
        position -= 1; // sub selection
        if(position < 0)
            return "sub selection";

        items = getSubItems();
        size = items.size();
        if (position < size) {
            return items.get(position);
        } else {
            position -= size;
        }

        if (position >= 0 && position < videos.size()) {
            return videos.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // Unlike getRowCount, this includes the video rows.
        return getMainItems().size() + getSubItems().size() + videos.size() + 3; // header + 2 selection rows
    }

    @Override
    public int getItemViewType(int position) {
        position -= 2;

        if(position == -2) {
            return 0;
        } else if(position < 0) {
            return 5;
        }
        int size = getMainItems().size();
        if (position < size) { // main verse
            return 1;
        } else {
            position -= size;
        }

        position -= 1; // sub selection
        if(position < 0)
            return 3;

        size = getSubItems().size();
        if (position < size) {
            return 2; // sub verse
        }

        return 4; // video
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type, since each view type creates
        // a single holder class.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bindHeader();
        } else if (holder instanceof MainVerseHolder) {
            ((MainVerseHolder) holder).bind((ContentItem) getItem(position));
        } else if (holder instanceof SubVerseHolder) {
            ((SubVerseHolder) holder).bind((ContentItem) getItem(position));
        } else if (holder instanceof SubSelectionHolder) {
            SubSelectionHolder viewHolder = ((SubSelectionHolder) holder);
            // Nothing sets selectorsDisabled to true, so the selector rows stay enabled.
            viewHolder.setDisabled(selectorsDisabled);
            viewHolder.update();
        } else if (holder instanceof VideoHolder) {
            // Video rows start right after the non-video rows: with getRowCount 8, position 9
            // binds videos[1].
            int index = position - getRowCount();
            VideoHolder videoHolder = (VideoHolder) holder;
            videoHolder.bind((VideoLink) videos.get(index), index);

        } else if (holder instanceof MainSelectionHolder) {
            MainSelectionHolder viewHolder = (MainSelectionHolder) holder;
            viewHolder.setDisabled(selectorsDisabled);
            viewHolder.update();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both selector rows use the same layout, and any view type other than 0, 1, 2, 3 and 5
        // gets a video row. Creating a header or verse holder replaces the stored reference to the
        // previous one.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false);
            headerHolder = new HeaderHolder(view);
            return headerHolder;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_item, parent, false);
            mainHolder = new MainVerseHolder(view);
            return mainHolder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_content_item, parent, false);
            subHolder = new SubVerseHolder(view);
            return subHolder;
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selection, parent, false);
            return new SubSelectionHolder(view);
        } else if(viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selection, parent, false);
            return new MainSelectionHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_row, parent, false);
            return new VideoHolder(view);
        }
    }

    /**
     * Clock row at the top, shown only while auto advance is on.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView headerText;
        public HeaderHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.content);
        }

        public void bindHeader() {
            if(autoAdvance == false) {
                headerText.setVisibility(View.GONE);
                return;
            }

            headerText.setVisibility(View.VISIBLE);

            Date today = new Date();
            String todayStr = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(today);
            String timeStr = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(today);
            String dayOfWeekStr = new SimpleDateFormat("EEE", Locale.getDefault()).format(today);

            // Text is the medium date, the short day name in parentheses, then the short time, all
            // in the default locale.
            headerText.setText(todayStr + " (" + dayOfWeekStr + ") " + timeStr);

            final Resources res = context.getResources();

            if(darkTheme) {
                headerText.setTextColor(res.getColor(R.color.pri_text));
            } else {
                headerText.setTextColor(res.getColor(R.color.primary_text_l));
            }

            // Size is in dip from AppSettings.headerTextSize, and boldText switches the typeface.
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppSettings.headerTextSize);

            if (AppSettings.boldText)
                headerText.setTypeface(null, Typeface.BOLD);
            else
                headerText.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Shared row for picking a Bible. It shows the label of the chosen preference value, and on
     * click it tags the view with a fixed string before passing it to clickListener.
     */
    abstract public class SelectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View container;
        private ImageView icon;
        private TextView label;
        protected boolean disabled = false;
        protected Context context;

        public SelectionHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            container.setClickable(true);
            container.setOnClickListener(this);
            icon = itemView.findViewById(R.id.image);
            label = itemView.findViewById(R.id.title);
            context = itemView.getContext();
        }

        abstract public String getSelectionTag();
        abstract public String getPrefKey();
        abstract public String[] getEntries();
        abstract public String[] getValues();

        /**
         * Applies theme colors, then finds the label for the current preference value.
         */
        public void update() {
            Resources res = context.getResources();
            String preKey = getPrefKey();
            if (darkTheme) {
                container.setBackgroundResource(R.drawable.large_item_bg);
                icon.setColorFilter(res.getColor(R.color.pri_text));
                label.setTextColor(res.getColor(R.color.pri_text_x));
            } else {
                container.setBackgroundResource(R.drawable.bcard);
                icon.setColorFilter(res.getColor(R.color.pri_text_hint));
                label.setTextColor(res.getColor(R.color.pri_text2));
            }

            // pref_key value has to match to this values value.
            String[] values = getValues();
            String[] entries = getEntries();
            String text = "";
            // entries and values must be parallel arrays: the label is taken from entries at the
            // index where values matches, and with no match the label is empty.
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(preKey)) {
                    text = entries[i];
                    break;
                }
            }
            label.setText(text);
            // Disabled rows ignore clicks and hide the icon, which keeps its space because it is
            // INVISIBLE rather than GONE.
            container.setEnabled(!disabled);
            icon.setVisibility(disabled ? View.INVISIBLE : View.VISIBLE);
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        @Override
        public void onClick(View v) {
            // The tag lets clickListener tell the main and sub selector rows apart; the strings
            // match the ones getItem returns for these rows.
            v.setTag(getSelectionTag());
            dispatchClick(v);
        }
    }

    public class MainSelectionHolder extends SelectionHolder {
        public MainSelectionHolder(View v) {
            super(v);
        }

        @Override
        public String getSelectionTag() {
            return "main selection";
        }

        @Override
        public String getPrefKey() {
            // Current value of the "pref_bible" preference, falling back to the default string
            // resource.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            return sharedPreferences.getString("pref_bible", context.getResources().getString(R.string.pref_main_bible_default));
        }

        @Override
        public String[] getEntries() {
            return context.getResources().getStringArray(R.array.pref_bibles);
        }

        @Override
        public String[] getValues() {
            return context.getResources().getStringArray(R.array.pref_bibles_values);
        }
    }

    /**
     * Sub Bible picker; when the sub preference is "none" it swaps the normal row for a separate
     * button.
     */
    public class SubSelectionHolder extends SelectionHolder {
        private View defaultView;
        private TextView noneLabel;
        private View noneButton;

        public SubSelectionHolder(View v) {
            super(v);
            defaultView = v.findViewById(R.id.container);
            noneButton = v.findViewById(R.id.none_button);
            noneLabel = v.findViewById(R.id.none_text);
            // The none button shares onClick, so it is also reported with the "sub selection" tag.
            noneButton.setOnClickListener(this);
        }

        @Override
        public String getSelectionTag() {
            return "sub selection";
        }

        @Override
        public String getPrefKey() {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            return sharedPreferences.getString("pref_sub_bible", context.getResources().getString(R.string.pref_sub_bible_default));
        }

        @Override
        public String[] getEntries() {
            return context.getResources().getStringArray(R.array.pref_sub_bibles);
        }

        @Override
        public String[] getValues() {
            return context.getResources().getStringArray(R.array.pref_sub_bibles_values);
        }

        @Override
        public void update() {
            super.update();
            // The "none" value shows the alternative button and hides the normal row; any other
            // value shows the normal row.
            if ("none".equals(getPrefKey())) {
                ShapeDrawable drawable = new ShapeDrawable(new RectShape());
                // The underline is 1dp high and as wide as the prompt string measured with the
                // label's paint, and it is drawn below the label.
                drawable.setIntrinsicHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));
                drawable.setIntrinsicWidth((int)Math.ceil(noneLabel.getPaint().measureText(itemView.getContext().getResources().getString(R.string.pref_sub_two_bible_ask))));

                if (darkTheme) {
                    noneButton.setBackgroundResource(R.drawable.large_item_bg);
                    noneLabel.setTextColor(context.getResources().getColor(R.color.pri_text_x));
                    drawable.getPaint().setColor(context.getResources().getColor(R.color.sec_text_xx));
                } else {
                    noneButton.setBackgroundResource(R.drawable.bcard);
                    noneLabel.setTextColor(context.getResources().getColor(R.color.pri_text2));
                    drawable.getPaint().setColor(context.getResources().getColor(R.color.md_text_hint));
                }

                noneLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);

                defaultView.setVisibility(View.GONE);
                noneButton.setVisibility(View.VISIBLE);
            } else {
                super.update();
                defaultView.setVisibility(View.VISIBLE);
                noneButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Main verse row whose footnote images can be tapped. footnoteIndex is the highlighted
     * footnote, or null when none is highlighted.
     */
    public class MainVerseHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        private TextView contentView;
        private TextView verseView;
        private ContentItem item;
        private Integer footnoteIndex;

        public MainVerseHolder(View v) {
            super(v);
            contentView = v.findViewById(R.id.content);
            verseView = v.findViewById(R.id.verse);
            contentView.setOnLongClickListener(this);
            v.setOnLongClickListener(this);
        }

        /**
         * Shows the verse number and text, turning footnote placeholders into images. Empty
         * contents return early and leave the views as they were.
         */
        private void renderContent() {
            String contents = item.getContents(false);
            if(Utils.isEmpty(contents))
                return;

            verseView.setText(Integer.toString(item.verse));
            // The placeholder chosen by footnoteIndex becomes the highlighted image and every
            // other one the plain image, with theme-specific file names.
            if(contents.contains("__IMG__")) {
                if (AppSettings.theme.isLightTheme()) {
                    if(footnoteIndex != null)
                        contents = Utils.replaceNth(contents, "__IMG__", "footnote_f.png", footnoteIndex);
                    contents = contents.replaceAll("__IMG__", "footnote.png");
                } else {
                    if(footnoteIndex != null)
                        contents = Utils.replaceNth(contents, "__IMG__", "footnote_f_tm.png", footnoteIndex);
                    contents = contents.replaceAll("__IMG__", "footnote_tm.png");
                }

                // The callback receives the tapped footnote's link string.
                Utils.setHtmlText(contentView, contents, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        onFootnoteClick((String) result);
                    }

                    public void onFootnoteClick(String result) {
                        try {
                            // Only one footnote is highlighted on screen, so the sub row's
                            // highlight is cleared first.
                            if (subHolder != null) {
                                subHolder.refreshFootnote();
                            }
                            // The id is the part before "__CONT__" with '#' removed:
                            // "#2__CONT__text" gives "2".
                            String idStr = result.split("__CONT__")[0].replaceAll("#", "");
                            // Tapping the footnote that is already highlighted only reports it
                            // again, with no redraw.
                            if (footnoteIndex != null && Integer.parseInt(idStr) == footnoteIndex) {
                                if (selectionListener != null) {
                                    selectionListener.onResult("main__VH__" + result);
                                }
                                return;
                            }

                            if (selectionListener != null) {
                                selectionListener.onResult("main__VH__" + result);
                            }
                            // A new footnote becomes the highlighted one and the row is redrawn.
                            if (!Utils.isEmpty(idStr)) {
                                footnoteIndex = Integer.parseInt(idStr);
                                renderContent();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                contentView.setText(contents);
            }

            Resources res = context.getResources();
            if(darkTheme) {
                verseView.setTextColor(res.getColor(R.color.sec_text));
                contentView.setTextColor(res.getColor(R.color.pri_text));
            } else {
                verseView.setTextColor(res.getColor(R.color.primary_l));
                contentView.setTextColor(res.getColor(R.color.primary_text_l));
            }

            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppSettings.fontSize);
            if(AppSettings.boldText)
                contentView.setTypeface(null, Typeface.BOLD);
            else
                contentView.setTypeface(null, Typeface.NORMAL);

        }

        public void bind(ContentItem item) {
            // Another verse starts with no footnote highlighted.
            if (item != this.item)
                footnoteIndex = null;
            this.item = item;
            renderContent();
        }

        /**
         * Called from the sub row so that only one footnote stays highlighted.
         */
        public void refreshFootnote() {
            footnoteIndex = null;
            renderContent();
        }

        @Override
        public boolean onLongClick(View view) {
            // Menu actions use the main Bible's indicator; returning true consumes the long press.
            ContextMenuItem items[] = buildMenuItems(AppSettings.getBibleIndicator(view.getContext()), item);
            showContextMenu(view, items);
            return true;
        }
    }

    /**
     * Mirrors MainVerseHolder for the sub Bible: footnote taps are reported with "sub__VH__",
     * clear the main row's highlight, and the menu uses the sub indicator.
     */
    public class SubVerseHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView contentView;
        private TextView verseView;
        private Context context;
        private ContentItem item;
        private Integer footnoteIndex;

        public SubVerseHolder(View v) {
            super(v);
            contentView = v.findViewById(R.id.content);
            verseView = v.findViewById(R.id.verse);
            context = v.getContext();
            contentView.setOnLongClickListener(this);
            v.setOnLongClickListener(this);
        }

        private void renderContent() {
            String contents;

            // item is null until the first bind.
            if(item == null)
                return;
            contents = item.getContents(false);
            if (Utils.isEmpty(contents))
                return;

            verseView.setText(Integer.toString(item.verse));

            if(contents.contains("__IMG__")) {
                if (AppSettings.theme.isLightTheme()) {
                    if(footnoteIndex != null)
                        contents = Utils.replaceNth(contents, "__IMG__", "footnote_f.png", footnoteIndex);
                    contents = contents.replaceAll("__IMG__", "footnote.png");
                } else {
                    if(footnoteIndex != null)
                        contents = Utils.replaceNth(contents, "__IMG__", "footnote_f_tm.png", footnoteIndex);
                    contents = contents.replaceAll("__IMG__", "footnote_tm.png");
                }

                Utils.setHtmlText(contentView, contents, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        onFootnoteClick((String) result);
                    }

                    public void onFootnoteClick(String result) {
                        try {
                            // Clears the main row's highlight so only this row's footnote stays
                            // marked.
                            if (mainHolder != null) {
                                mainHolder.refreshFootnote();
                            }
                            // Same id parsing as the main row: "#2__CONT__text" gives "2".
                            String idStr = result.split("__CONT__")[0].replaceAll("#", "");
                            if (footnoteIndex != null && Integer.parseInt(idStr) == footnoteIndex) {
                                if (selectionListener != null) {
                                    selectionListener.onResult("sub__VH__" + result);
                                }
                                return;
                            }

                            if (selectionListener != null) {
                                selectionListener.onResult("sub__VH__" + result);
                            }
                            // An empty id leaves the highlight unchanged.
                            if (!Utils.isEmpty(idStr)) {
                                footnoteIndex = Integer.parseInt(idStr);
                                renderContent();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                contentView.setText(contents);
            }

            Resources res = context.getResources();
            if(darkTheme) {
                contentView.setTextColor(res.getColor(R.color.pri_text));
                verseView.setTextColor(res.getColor(R.color.sec_text));
            } else {
                contentView.setTextColor(res.getColor(R.color.primary_text_l));
                verseView.setTextColor(res.getColor(R.color.primary_l));
            }

            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppSettings.fontSize);
            if(AppSettings.boldText)
                contentView.setTypeface(null, Typeface.BOLD);
            else
                contentView.setTypeface(null, Typeface.NORMAL);

        }

        public void bind(ContentItem item) {
            // Another verse starts with no footnote highlighted.
            if (item != this.item)
                footnoteIndex = null;
            this.item = item;
            renderContent();
        }

        public void refreshFootnote() {
            footnoteIndex = null;
            renderContent();
        }

        @Override
        public void onClick(View v) {
            dispatchClick(v);
        }

        @Override
        public boolean onLongClick(View view) {
            // The menu copies or bookmarks using the sub Bible's indicator.
            ContextMenuItem items[] = buildMenuItems(AppSettings.getSubIndicator(view.getContext()), item);
            showContextMenu(view, items);
            return true;
        }
    }

    /**
     * Video row showing a thumbnail and title. position is the index in the video list, not the
     * adapter position.
     */
    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private VideoLink video;
        private View root;
        private TextView titleView;
        private ImageView thumbnail;
        private View durationView;
        private View playIcon;
        private int position = -1;

        public VideoHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.thumbnail);
            titleView = v.findViewById(R.id.video_title);
            durationView = v.findViewById(R.id.duration);
            playIcon = v.findViewById(R.id.play_icon);
            v.setClickable(true);
            v.setOnClickListener(this);
            root = v;

            // Starts with no pending image load and a hidden, empty title.
            reset();
        }

        /**
         * Loads the medium thumbnail when one exists, and shows the title in theme colors only
         * when it is non-empty.
         */
        public void bindVideo() {
            if(thumbnail != null && video != null) {
                Thumbnails videoThumbnail = video.videoThumbnail;
                if(videoThumbnail != null) {
                    loadThumbnail(videoThumbnail.medium.url);
                }
            }

            if(titleView != null && !Utils.isEmpty(video.videoTitle)) {
                if(darkTheme) {
                    titleView.setTextColor(itemView.getContext().getColor(R.color.sec_text));
                } else {
                    titleView.setTextColor(itemView.getContext().getColor(R.color.sec_text_l));
                }
                titleView.setText(video.videoTitle);
                titleView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Cancels any image load still pending for this ImageView and clears the title and the
         * root tag.
         */
        public void reset() {
            Context context = root.getContext();
            Resources resources = context.getResources();

            if(thumbnail != null) {
                PicassoHolder.getPicasso(thumbnail.getContext()).cancelRequest(thumbnail);
            }

            if(titleView != null) {
                titleView.setVisibility(View.GONE);
                titleView.setText("");
                if (darkTheme) {
                    titleView.setTextColor(resources.getColor(R.color.sec_text));
                } else {
                    titleView.setTextColor(resources.getColor(R.color.sec_text_l));
                }
            }
            root.setTag(null);
        }

        public void bind(VideoLink video, int position) {
            this.video = video;
            this.position = position;
            // The root view carries the VideoLink as its tag while bound.
            root.setTag(video);
            bindVideo();
        }

        public void loadThumbnail(String url) {
            // Null or empty URLs are skipped and no request is made.
            if(url == null || url.length() < 1)
                return;
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The fixed tag groups all thumbnail requests so Picasso can pause or cancel them
            // together by tag.
            PicassoHolder.getPicasso(thumbnail.getContext()).load(url).tag("picasso_cancel_tag").into(thumbnail);
        }

        @Override
        public void onClick(View v) {
            // Reports the video-list index and link to itemListener.
            dispatchItemClick(v, position, video);
        }
    }
}
