/*
 * Shows the verses of one chapter as rows, followed by a single footer row, and reads them lazily
 * from a database cursor. ContentCursorHolder owns that cursor; initCursor opens it for a book and
 * chapter. Each bind moves the cursor to the row's position, builds the verse, then reads the same
 * verse from a second database to show beneath it. A long press on a verse opens a context menu
 * with clipboard and bookmark entries, and the adapter tracks it so that only one menu is open at
 * a time. getFirstItem and getLastItem step across the full text and reopen the cursor on the
 * chapter they land in.
 */
package app.bible.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ContextMenuDialog;

import com.zensatia.bible.R;
import com.zensatia.bible.helper.BibleDatabase;
import com.zensatia.bible.helper.BibleDatabaseManager;
import com.zensatia.bible.model.BibleIndicator;
import com.zensatia.bible.model.ContentItem;
import com.zensatia.bible.model.ContextMenuBookmark;
import com.zensatia.bible.model.ContextMenuClipboard;
import com.zensatia.bible.model.ContextMenuItem;
import com.zensatia.lib.utils.Utils;

import java.util.ArrayList;

import config.AppSettings;

public class VerseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Wraps the chapter cursor together with the main database that opens it and a second database
     * that is queried for the matching verse. The cursor is null when nothing is open or when the
     * query failed.
     */
    class ContentCursorHolder {

        BibleDatabase bibleDb;
        BibleDatabase bookmarkDb;
        Cursor cursor;

        ContentCursorHolder(Context context,
                            BibleDatabase bibleDb,
                            BibleDatabase bookmarkDb) {
            this.bibleDb = bibleDb;
            this.bookmarkDb = bookmarkDb;
        }

        /**
         * Does the same as closeCursor; releaseCursor calls this one.
         */
        void close2() {
            closeCursor();
        }

        void closeCursor() {

            if (cursor != null) {
                cursor.close();
                // Reset to null so that getCount and moveTo treat a closed holder as empty.
                cursor = null;
            }
        }

        int getCount() {
            if (cursor == null)
                return 0;
            return cursor.getCount();
        }

        /**
         * Reads whatever row the cursor is on, so moveTo must run first; loadItem does this.
         */
        ContentItem currentItem() {
            return ContentItem.createFrom( cursor );
        }

        /**
         * Takes the verse at the cursor's current row and looks up the same title, chapter and
         * verse in the second database, returning its first row. It returns null when that
         * database is absent, when the lookup throws or when createFrom yields null. The lookup
         * cursor is closed on every path.
         */
        ContentItem findMatchingItem() {
            if (bookmarkDb == null)
                return null;
            ContentItem item = currentItem();
            Cursor cur = null;
            try {
                cur = bookmarkDb.queryVerse(item.title, item.chapter, item.verse);
                cur.moveToFirst();
                ContentItem bookmarkedItem = ContentItem.createFrom(cur);
                if (bookmarkedItem != null)
                    return bookmarkedItem;
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (cur != null)
                    cur.close();
            }

            return null;
        }

        /**
         * Closes any previous cursor before the query, so only one chapter cursor is held at a
         * time. A failed query leaves the holder empty instead of throwing.
         */
        void open(String book, int chapter) {
            closeCursor();
            try {
                cursor = bibleDb.queryChapter(book, chapter);
            } catch (Exception e) {
                cursor = null;
            }
        }

        void moveTo(int position) {
            if (cursor == null)
                return;
            cursor.moveToPosition(position);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Colors, text size and weight are read from AppSettings when the holder is created, so
     * recycled holders keep the settings that were current at that time.
     */
    public class VerseViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener{

        /**
         * Kept for the long-press menu, which acts on the verse bound here.
         */
        @Nullable ContentItem item;
        @Nullable ContentItem nextItem;
        TextView numberView;
        TextView contentView;
        /**
         * Shows the matching verse from the second database below the main text.
         */
        TextView secondaryView;

        public VerseViewHolder(View itemView) {
            super(itemView);

            numberView = itemView.findViewById( R.id.number );
            contentView = itemView.findViewById( R.id.content1 );
            secondaryView = itemView.findViewById( R.id.content2 );

            boolean isDarkMode = !AppSettings.theme.isLightTheme();
            numberView.setTextColor( context.getResources().getColor(
                    (isDarkMode ? R.color.colorAccentDark : R.color.colorAccentDarkReverse), null));
            contentView.setTextColor( context.getResources().getColor(
                    (isDarkMode ? R.color.secondary_text_default_material_dark : R.color.secondary_text_default_material_light), null));
            secondaryView.setTextColor( context.getResources().getColor(
                    (isDarkMode ? R.color.secondary_text_default_material_dark : R.color.reader_light_sub_text), null));

            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.fontSize);
            secondaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.fontSize);

            if (AppSettings.boldText) {
                contentView.setTypeface( null, Typeface.BOLD );
                secondaryView.setTypeface( null, Typeface.BOLD );
            } else {
                contentView.setTypeface( null, Typeface.NORMAL );
                secondaryView.setTypeface( null, Typeface.NORMAL );
            }

            // shift the verse number down by the difference between the top-to-ascent gaps
            // of the content font and the number font.
            Paint.FontMetrics metrics = numberView.getPaint().getFontMetrics();
            // Gap between the top line and the ascent in the number's font; it is compared below
            // with the same gap in the content font.
            float diff1 = Math.abs(metrics.top - metrics.ascent);

            Paint.FontMetrics metrics2 = contentView.getPaint().getFontMetrics();
            float diff2 = Math.abs(metrics2.top - metrics2.ascent);
            // The difference is truncated to a whole number before it is converted as dp, so 2.8
            // becomes 2. A negative difference reduces the top padding.
            numberView.setPadding( numberView.getPaddingLeft(),
                    numberView.getPaddingTop() + (int) Utils.dpToPx(context, (int) (diff2 - diff1)),
                    numberView.getPaddingRight(), numberView.getPaddingBottom());

            itemView.setOnLongClickListener(this);
        }

        /**
         * A null item hides the number and the main text, while the secondary line still depends
         * only on nextItem; pos is not used.
         */
        public void bind(@Nullable ContentItem item, @Nullable ContentItem nextItem, int pos) {
            this.item = item;
            this.nextItem = nextItem;

            if (item == null) {
                numberView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
            } else {
                numberView.setText(String.format("%s", item.verse));
                numberView.setVisibility(View.VISIBLE);
                contentView.setText(item.getContents());
                contentView.setVisibility(View.VISIBLE);
            }

            if (this.nextItem == null) {
                secondaryView.setVisibility(View.GONE);
            } else {
                secondaryView.setText(nextItem.getContents());
                secondaryView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press; the menu is built from the current Bible
            // indicator and the bound verse.
            showMenu(v, buildMenuItems(AppSettings.getBibleIndicator(v.getContext()), item));
            return true;
        }
    }

    /**
     * initCursor replaces it, so it holds whichever chapter was opened last, possibly by
     * getFirstItem or getLastItem.
     */
    private ContentCursorHolder cursorHolder;

    /**
     * Non-null only while a menu is showing; the dismiss listener clears it.
     */
    private Dialog menuDialog;

    public static int viewTypeVerse = 0;

    public static int viewTypeFooter = 1;

    private Context context;

    /**
     * A null book is passed to the query unchanged. If that query fails, the list shows only the
     * footer.
     */
    public VerseListAdapter(Context context, @Nullable String book, int chapter) {
        this.context = context;
        initCursor(context, book, chapter);
    }

    private void releaseCursor() {
        if (cursorHolder != null)
            cursorHolder.close2();
    }

    public void dismissMenu() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            menuDialog = null;
        }
    }

    @Override
    public int getItemCount() {
        if (cursorHolder == null)
            return 0;

        // Adds one row for the footer. For example, a 20-verse chapter gives 21 rows: positions 0
        // to 19 are verses and 20 is the footer.
        return cursorHolder.getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position, so with an empty cursor, position 0 is the
        // footer.
        if (position == getItemCount() - 1)
            return viewTypeFooter;
        return viewTypeVerse;
    }

    /**
     * Closes the cursor and any open menu. The holder stays in place, so getItemCount then reports
     * only the footer.
     */
    public void reset() {
        releaseCursor();
        dismissMenu();
    }

    private ContextMenuItem [] buildMenuItems(BibleIndicator indicator, ContentItem item) {
        ArrayList<ContextMenuItem> menuItems = new ArrayList<>();
        // Adding order fixes the menu order: copy first, then bookmark.
        menuItems.add(new ContextMenuClipboard(context, indicator.bible, item));
        menuItems.add(new ContextMenuBookmark(context, indicator.db, item));
        return menuItems.toArray(new ContextMenuItem[menuItems.size()]);
    }

    private void initCursor(Context context, String book, int chapter) {
        releaseCursor();

        context.getResources();
        PreferenceManager.getDefaultSharedPreferences(context);

        BibleDatabaseManager manager = BibleDatabaseManager.getInstance(context);

        AppSettings.getBibleIndicator(context);

        ContentCursorHolder holder = new ContentCursorHolder(context, manager.getBibleDb(), manager.getSubBibleDb());
        holder.open(book, chapter);

        cursorHolder = holder;

        notifyDataSetChanged();
    }

    /**
     * Fetches the row at pos in the full text, wrapping so that one step past either end lands on
     * the other end. With 10 rows, pos -1 gives (-1 + 10) % 10 = 9 and pos 10 gives 0. It then
     * reopens the chapter cursor on that verse's book and chapter, so the adapter now shows that
     * chapter. It returns null when no database is available or when the query throws before the
     * verse is read, and in that case the adapter keeps its current cursor.
     */
    private ContentItem loadItemAtPosition(int pos) {

        BibleDatabase db = BibleDatabaseManager.getInstance(context).getBibleDb();
        if (db == null)
            return null;
        Cursor cursor = null;
        ContentItem item = null;
        try {
            cursor = db.queryAll();
            int mod = ( pos + cursor.getCount() ) % cursor.getCount();
            cursor.moveToPosition(mod );
            item = ContentItem.createFrom(cursor);

            initCursor( context, item.title, item.chapter);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return item;
    }

    /**
     * Closes any earlier menu first, then places the dialog using the pressed view's vertical
     * position on screen.
     */
    public void showMenu(View v, ContextMenuItem [] items) {
        dismissMenu();

        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        menuDialog = new ContextMenuDialog(context, items, xy[1]);
        menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the field so that dismissMenu does not act on a dialog that is already
                // closed.
                menuDialog = null;
            }
        });

        // keep the parent list from laying out while the menu is being shown
        RecyclerView recyclerView = null;
        if (v.getParent() instanceof RecyclerView) {
            recyclerView = (RecyclerView) v.getParent();
        }
        if (recyclerView != null)
            recyclerView.suppressLayout(true);

        menuDialog.show();

        if (recyclerView != null)
            recyclerView.suppressLayout(false);
    }

    /**
     * Reads position 0 of the open chapter and loads the full-text row at its id minus 2. For
     * example, a first verse with id 5 gives row 3, and a negative result is wrapped. This reopens
     * the adapter on that row's chapter.
     */
    public ContentItem getFirstItem() {
        ContentItem firstItem = loadItem(0);
        if (firstItem == null)
            return null;
        return loadItemAtPosition((int) firstItem.id - 2);
    }

    /**
     * Position getItemCount() minus 2 is the last verse, because the final position is the footer.
     * It then loads the full-text row at that verse's id (id 40 gives row 40) and reopens the
     * adapter on that row's chapter.
     */
    public ContentItem getLastItem() {
        ContentItem lastItem = loadItem(getItemCount() - 2);
        if (lastItem == null)
            return null;
        return loadItemAtPosition((int) lastItem.id);
    }

    /**
     * Moves the shared cursor, which changes what currentItem and findMatchingItem read next.
     */
    public ContentItem loadItem(int position) {

        if (cursorHolder == null)
            return null;

        cursorHolder.moveTo(position);
        return cursorHolder.currentItem();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == viewTypeVerse)
        {
            VerseViewHolder viewHolder = (VerseViewHolder) holder;
            // Arguments are evaluated left to right, so loadItem moves the cursor to this position
            // before findMatchingItem reads it, and the secondary verse matches the primary one.
            // Footer rows are left as inflated.
            viewHolder.bind(loadItem(position), cursorHolder.findMatchingItem(), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the verse type gets the footer layout.
        if (viewType == viewTypeVerse) {
            View itemView = LayoutInflater.from( parent.getContext() )
                    .inflate(R.layout.item_verse_v, parent, false);
            return new VerseViewHolder(itemView);
        }
        else {
            View itemView = LayoutInflater.from( parent.getContext() )
                    .inflate(R.layout.item_verse_footer, parent, false);
            return new FooterViewHolder(itemView);
        }
    }
}
