/*
 * Drives a grid of numbered cells that lists either the chapters of a book or the verses of one
 * chapter, as chosen by setPassage. setPassage stores the book code and selection, loads the cell
 * count from the Bible database and redraws. bind then highlights the selected number, shows a
 * bookmark icon where one exists and hides the divider at the end of each row of five. A tap moves
 * the stored chapter or verse and reports the mode and the 1-based number to the listener.
 */
package app.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.bible.R;
import com.zensatia.bible.helper.BibleDatabase;
import com.zensatia.bible.helper.BibleDatabaseManager;
import com.zensatia.bible.helper.BookmarkManager;

public class VerseNumberAdapter extends RecyclerView.Adapter {

    // 0 or 1, set by setPassage depending on whether an end value is given
    private int mode = 0;
    /**
     * Zero until setPassage runs, so the grid starts empty.
     */
    private int itemCount = 0;
    private String bookTitle = null;
    private String bookCode = null;
    /**
     * Kept 1-based; the default -1 matches no cell, so nothing is highlighted.
     */
    private int chapter = -1;
    private int verse = -1;
    /**
     * Cells per grid row, used only to hide the divider after every fifth cell.
     */
    private int versesPerRow = 5;
    private OnVerseClickListener listener;

    private Context context;

    /**
     * mode is 0 for a chapter pick and 1 for a verse pick; index is the 1-based number tapped.
     */
    public interface OnVerseClickListener {
        void onVerseClick(final int mode, final int index);
    }

    /**
     * Mode 0. The item count comes from countChapters, and chapter is the highlighted
     * number.
     */
    private void loadVerseCount(String book, int chapter) {
        BibleDatabaseManager dbm = BibleDatabaseManager.getInstance(context);
        BibleDatabase bdb = dbm.getBibleDb();
        itemCount = bdb.countChapters(book);
        this.chapter = chapter;
    }

    /**
     * Mode 1. The item count comes from countChapterVerses; verse is the highlighted number.
     */
    private void loadVerseRange(String book, int chapter, int verse) {
        BibleDatabaseManager dbm = BibleDatabaseManager.getInstance(context);
        BibleDatabase bdb = dbm.getBibleDb();
        itemCount = bdb.countChapterVerses(book, chapter);
        this.chapter = chapter;
        this.verse = verse;
    }

    public VerseNumberAdapter(Context context) {
        this.context = context;
    }

    public void setVerseListener(OnVerseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class VerseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView numberView;
        private View bookmarkIcon;
        private View divider;
        /**
         * The bound position, 0-based, read back when the number is tapped.
         */
        private int position;
        private Context context;
        private View background;

        public VerseViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            background = view.findViewById(R.id.verse_layout);
            numberView = view.findViewById(R.id.text);
            numberView.setClickable(true);
            numberView.setOnClickListener(this);
            bookmarkIcon = view.findViewById(R.id.bookmark_icon);
            divider = view.findViewById(R.id.verse_divider);
        }

        public void bind(int position) {
            int bookmarkVerse;
            int bookmarkChapter;
            this.position = position;
            // Cells are 0-based positions showing 1-based numbers, so position 0 shows 1.
            numberView.setText(Integer.toString(position + 1));

            if (mode == 0) {
                bookmarkVerse = -1;
                bookmarkChapter = position + 1;
                // The selected chapter is 1-based, so chapter 3 highlights position 2.
                if (this.position == chapter - 1) {
                    numberView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    background.setBackgroundResource(R.drawable.circular_bg);
                } else {
                    numberView.setTextColor(context.getResources().getColor(R.color.button_text_gray));
                    background.setBackgroundResource(R.color.verse_selector);
                }
            } else if (mode == 1) {
                // In verse mode every cell belongs to the stored chapter, and its number is the
                // verse.
                bookmarkChapter = chapter;
                bookmarkVerse = position + 1;
                if (this.position == verse -1) {
                    numberView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    background.setBackgroundResource(R.drawable.circular_bg);
                } else {
                    numberView.setTextColor(context.getResources().getColor(R.color.button_text_gray));
                    background.setBackgroundResource(R.color.verse_selector);
                }
            } else {
                bookmarkChapter = 0;
                bookmarkVerse = 0;
            }
            // Chapter cells look for a bookmark with verse -1; verse cells look for the exact
            // chapter and verse.
            if (BookmarkManager.getInstance(context).hasBookmark(bookCode, bookmarkChapter, bookmarkVerse)) {
                bookmarkIcon.setVisibility(View.VISIBLE);
            } else {
                bookmarkIcon.setVisibility(View.GONE);
            }
            // With 5 per row, positions 4, 9 and 14 (numbers 5, 10, 15) end a row and drop the
            // divider.
            if ((position + 1) % versesPerRow == 0) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            onVerseSelected(position + 1);
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Does nothing without a listener, not even updating the selection. In mode 0 a different
     * chapter resets verse to 1, while the same chapter keeps it; the listener hears every tap,
     * repeated ones too. No redraw is asked for here, so the highlight moves only on the next
     * bind, and exceptions from the listener are printed and swallowed.
     */
    protected void onVerseSelected(int index) {
        if (this.listener != null) {
            try {
                if (getMode() == 0) {
                    if (index != chapter) {
                        chapter = index;
                        verse = 1;
                    }
                } else if (getMode() == 1) {
                    if (index != verse) {
                        verse = index;
                    }
                }
                listener.onVerseClick(getMode(), index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A verse of 0 or more selects mode 1 and any negative value selects mode 0. Counts and
     * bookmarks are looked up by code, not by book.
     */
    public void setPassage(@NonNull String book, @NonNull String code, int chapter, int verse) {
        bookTitle = book;
        bookCode = code;
        if (verse >= 0) {
            mode = 1;

            loadVerseRange(bookCode, chapter, verse);
        } else {
            mode = 0;
            loadVerseCount(bookCode, chapter);
        }
        // Redraws every cell, since both the count and the highlight may have changed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VerseViewHolder verseViewHolder = (VerseViewHolder) holder;
        verseViewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.verse_number_item, parent, false);
        // Holders get the adapter's context for colors and bookmark lookups.
        return new VerseViewHolder(context, v);
    }
}
