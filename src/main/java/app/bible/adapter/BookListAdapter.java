/*
 * Fills a sticky-header list with every book read from the Bible database, labels each group by
 * category, and lets a book be chosen with a checkbox on its row. The constructor copies all book
 * rows into memory and notes the position of the named book. getView and getHeaderView then bind
 * rows and headers from that list through two holder classes. Each book row shows reading progress
 * from the database and its first bookmark. The chosen book is kept in selectedBook, which both
 * row binding and checkbox changes write.
 */
package app.bible.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zensatia.bible.R;
import com.zensatia.bible.helper.BibleDatabase;
import com.zensatia.bible.helper.BibleDatabaseManager;
import com.zensatia.bible.helper.BookmarkManager;
import com.zensatia.bible.helper.FavoriteManager;
import com.zensatia.bible.model.BookItem;
import com.zensatia.bible.model.BookmarkItem;
import com.zensatia.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class BookListAdapter extends BaseAdapter implements StickyListHeadersAdapter, CompoundButton.OnCheckedChangeListener {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Book rows in cursor order; each element is a BookItem, and list indexes are the positions
     * every getter below uses.
     */
    private List books = new ArrayList<>();
    /**
     * Null until a row whose title matches the stored CURRENT_CAT is bound or a checkbox is
     * checked; unchecking never clears it.
     */
    private BookItem selectedBook;
    private int selectedPosition;

    public class CategoryViewHolder {
        TextView mLabelText;

        public CategoryViewHolder(View convertView) {
            mLabelText = convertView.findViewById(R.id.text);
            convertView.setTag(this);
        }

        /**
         * Known category codes get localized labels; any other code is shown as its raw text.
         */
        public void bind(BookItem book) {
            Resources res = context.getResources();
            if ("old".equals(book.cat)) {
                mLabelText.setText(res.getString(R.string.book_label_old));
            } else if ("new".equals(book.cat)) {
                mLabelText.setText(res.getString(R.string.book_label_new));
            } else if ("fav".equals(book.cat)) {
                mLabelText.setText(res.getString(R.string.book_label_fav));
            } else {
                mLabelText.setText(book.cat);
            }
        }
    }

    public class BookViewHolder {
        TextView mTitle;
        TextView mProgress;
        CheckBox mCheckBox;
        View mBookmarkView;
        TextView mBookmarkText;
        public BookItem book;
        Context context;

        public BookViewHolder(View convertView) {
            context = convertView.getContext();
            mTitle = convertView.findViewById(R.id.text);
            mProgress = convertView.findViewById(R.id.progress);
            mCheckBox = convertView.findViewById(R.id.checkbox);
            mCheckBox.setButtonDrawable(R.drawable.checkbox_drawable);
            mBookmarkView = convertView.findViewById(R.id.bookmark_container);
            mBookmarkText = convertView.findViewById(R.id.bookmark_text);
            convertView.setTag(this);
            // The holder is also tagged on the checkbox, so onCheckedChanged can find the bound
            // book from the button alone.
            mCheckBox.setTag(this);
        }

        /**
         * A "fav" row shows the favorite count in its title, disables and clears its checkbox and
         * hides progress and bookmark. Other rows get progress, check state and bookmark info.
         */
        public void bind(BookItem book) {
            this.book = book;
            // The listener is attached again only after the check state below is set, so binding
            // never reports a check.
            mCheckBox.setOnCheckedChangeListener(null);
            if ("fav".equals(book.cat)) {
                mTitle.setText(String.format("%s (%d)", book.title, FavoriteManager.getInstance(context).getFavoriteCount()));
                mCheckBox.setEnabled(false);
                mCheckBox.setChecked(false);
                mProgress.setVisibility(View.GONE);
                mBookmarkView.setVisibility(View.GONE);
            } else {
                mTitle.setText(book.title);
                mProgress.setVisibility(View.VISIBLE);
                mCheckBox.setEnabled(true);
                mCheckBox.setChecked(false);

                BibleDatabase bibleDb = BibleDatabaseManager.getInstance(context).getBibleDb();
                int read_cnt = bibleDb.countReadVerses(book.title);
                // Progress is a percentage of the book's verse count: 25 read of 200 gives 12.5,
                // shown as "25/200 (12.5%)".
                float percent = ((float)read_cnt/book.total_verse)*100;
                String progress = String.format("%d/%d (%.1f%%)", read_cnt, book.total_verse, percent);
                mProgress.setText(progress);

                String cur_cat = Utils.getString(context, "CURRENT_CAT", "");
                // The book saved under CURRENT_CAT is the one shown checked and taken as the
                // selected book.
                if (book.title.equals(cur_cat)) {
                    mCheckBox.setChecked(true);
                    selectedBook = book;
                }
                mCheckBox.setOnCheckedChangeListener(BookListAdapter.this);
                BookmarkItem[] bookmarks = BookmarkManager.getInstance(BookListAdapter.this.context).getBookmarks(book.title);
                // Only the first bookmark returned is shown, as chapter:verse, for example 3:16.
                if (bookmarks != null && bookmarks.length > 0) {
                    mBookmarkText.setText(String.format("%d:%d", bookmarks[0].chapter, bookmarks[0].verse));
                    mBookmarkView.setVisibility(View.VISIBLE);
                } else {
                    mBookmarkView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * On normal rows the change goes through onCheckedChanged; the "fav" row has no listener
         * attached, so toggling it is not reported.
         */
        public void toggleCheck() {
            if (mCheckBox.isChecked()) {
                mCheckBox.setChecked(false);
            } else {
                mCheckBox.setChecked(true);
            }
        }

    }

    public BookListAdapter(Context context, String book) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        loadBooks(context, book);
    }

    /**
     * Copies every book row into books, then closes the cursor. selectedPosition ends as the index
     * of the last row whose title equals book, or 0 when no row matches.
     */
    private void loadBooks(Context context, String book) {
        books.clear();
        selectedPosition = 0;
        BibleDatabaseManager dbManager = BibleDatabaseManager.getInstance(context);
        BibleDatabase bookDb = dbManager.getBibleDb();
        Cursor c = bookDb.queryBooks();
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            BookItem item = BookItem.createFrom(c);
            books.add(item);
            if (item.title.equals(book)) {
                selectedPosition = i;
            }
        }
        c.close();

    }

    /**
     * The library passes an item position here; the header text comes from that row's category,
     * and holders are reused through the view tag.
     */
    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        CategoryViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.book_item_category, parent, false);

            mHolder = new CategoryViewHolder(convertView);
        } else {
            mHolder = (CategoryViewHolder) convertView.getTag();
        }

        BookItem book = (BookItem) books.get(section);
        mHolder.bind(book);

        return convertView;
    }

    /**
     * Rows that share an id share one header: "fav" maps to 0, "old" to 1, and "new" and any other
     * category to 2.
     */
    @Override
    public long getHeaderId(int section) {
        BookItem book = (BookItem) books.get(section);
        if ("fav".equals(book.cat)) {
            return 0;
        } else if ("old".equals(book.cat)) {
            return 1;
        } else if ("new".equals(book.cat)) {
            return 2;
        }
        return 2;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public BookItem getSelectedBook() {
        return selectedBook;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookViewHolder mHolder;
        // A new view gets a fresh holder; a recycled view already carries its holder as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.book_list_item, parent, false);

            mHolder = new BookViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (BookViewHolder) convertView.getTag();
        }

        BookItem book = (BookItem) books.get(position);
        mHolder.bind(book);

        return convertView;
    }

    /**
     * Fired by user checks and by toggleCheck, never while bind sets the check state. A check
     * records the row's book; any change then calls notifyDataSetChanged so the list rebinds.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        BookViewHolder holder = (BookViewHolder)buttonView.getTag();
        if (isChecked) {
            selectedBook = holder.book;
        }
        notifyDataSetChanged();
    }
}
