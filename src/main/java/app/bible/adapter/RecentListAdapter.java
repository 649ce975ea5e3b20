/*
 * Lists recent, last-opened and bookmark entries in a RecyclerView, picking each row's title from
 * the entry's action and recent flag. Each row takes a body tap and a button tap, and both go to
 * dispatchClick. A button tap turns the entry into a copy with action 1 before it reaches the
 * listener. The entries array is replaced through setEntries, which redraws only when asked.
 */
package app.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.BookmarkSelectDialog;

import com.zensatia.bible.R;
import com.zensatia.lib.utils.Utils;

public class RecentListAdapter extends RecyclerView.Adapter {
    private ItemClickListener listener;
    private final Context context;
    /**
     * Must be non-null once set, since getItemCount reads its length; row positions index it
     * directly.
     */
    private BookmarkSelectDialog.BookmarkEntry[] entries;

    private void dispatchClick(View view, int position, boolean bookmarkSelected) {
        if (listener != null) {
            // The entry in the array is left as is; for a button tap a new entry with the same
            // title and item is sent instead.
            BookmarkSelectDialog.BookmarkEntry entry = entries[position];
            if (bookmarkSelected) {
                // hand the entry on as a bookmark action (1)
                entry = new BookmarkSelectDialog.BookmarkEntry(1, entry.title, entry.item);
            }
            listener.onItemClick(view, position, entry);
        }

    }

    /**
     * No redraw is requested here, as a new adapter has no observers yet.
     */
    public RecentListAdapter(Context context, BookmarkSelectDialog.BookmarkEntry[] items) {
        this.context = context;
        setEntries(items, false);
    }

    /**
     * Replaces the list and always requests a full redraw.
     */
    public void updateEntries(BookmarkSelectDialog.BookmarkEntry[] entries) {
        setEntries(entries, true);
    }

    public void setEntries(BookmarkSelectDialog.BookmarkEntry[] entries, boolean notifyUpdate) {
        this.entries = entries;
        if (notifyUpdate) {
            notifyDataSetChanged();
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return entries.length;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecentViewHolder recentViewHolder = (RecentViewHolder) holder;
        BookmarkSelectDialog.BookmarkEntry entry = entries[position];
        recentViewHolder.titleView.setText(entry.title);
        // Action 0 rows are recent or last-open places and show "title chapter:verse" below the
        // heading, e.g. "Genesis 1:1"; any other action is a bookmark row with no detail line.
        if (entry.action == 0) {
            // Recent rows hide the bookmark button; last-open and bookmark rows show it.
            if (entry.item.recent) {
                recentViewHolder.titleView.setText(context.getString(R.string.title_recent));
                recentViewHolder.bookmarkButton.setVisibility(View.GONE);
            } else {
                recentViewHolder.titleView.setText(context.getString(R.string.title_last_open));
                recentViewHolder.bookmarkButton.setVisibility(View.VISIBLE);
            }
            recentViewHolder.detailView.setText(String.format("%s %d:%d", entry.title, entry.item.chapter, entry.item.verse));
            recentViewHolder.detailView.setVisibility(View.VISIBLE);
        } else {
            recentViewHolder.titleView.setText(context.getString(R.string.title_bookmark));
            recentViewHolder.bookmarkButton.setVisibility(View.VISIBLE);
            recentViewHolder.detailView.setVisibility(View.GONE);
        }
        // The last row hides its divider, so no line is drawn under the list.
        if (position ==  entries.length - 1) {
            recentViewHolder.divider.setVisibility(View.GONE);
        } else {
            recentViewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recent_item, parent, false);
        return new RecentViewHolder(v);
    }

    /**
     * One listener instance serves both the row and its button; the clicked view's id picks the
     * path.
     */
    private class RecentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleView;
        final TextView detailView;
        final View divider;
        final View bookmarkButton;

        RecentViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            detailView = view.findViewById(R.id.details);
            divider = view.findViewById(R.id.divider);
            // The button's id is R.id.remove, which onClick uses to tell a button tap from a row
            // tap.
            bookmarkButton = itemView.findViewById(R.id.remove);
            Utils.expandTouchArea(view.getContext(), bookmarkButton, 5.0f);
            bookmarkButton.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row whose layout update is still pending has no position yet.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                dispatchClick(v, getAdapterPosition(), (v.getId() == R.id.remove));
        }
    }
}
