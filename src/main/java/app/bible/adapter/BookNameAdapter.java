/*
 * RecyclerView adapter over a list of book-name strings from AppSettings. Each row's holder
 * handles taps on both the row and its sub_list view. A sub_list tap replaces the adapter's own
 * list with that name's sub-books, while a row tap goes through dispatchClick to the
 * ItemClickListener with the position and the name. setBooks is the only place the list changes,
 * and it always calls notifyDataSetChanged.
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
import com.zensatia.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import config.AppSettings;

/**
 * Book names list. Tapping sub_list swaps this same adapter to that book's sub-books. Tapping
 * anywhere else reports the book name.
 */
public class BookNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional. With none set, dispatchClick returns early and the click is dropped.
     */
    private ItemClickListener listener;

    public class BookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        private TextView titleView;
        private View subListView;
        /**
         * The row's context, used for the sub-book lookup and for sizing the touch area.
         */
        private Context viewContext;

        public BookViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.contents);
            subListView = itemView.findViewById(R.id.sub_list);
            // The row and sub_list share this one onClick, which tells them apart by view id.
            subListView.setOnClickListener(this);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            viewContext = itemView.getContext();
            // Enlarges the touch target of the sub_list view beyond its drawn bounds.
            Utils.expandTouchArea(viewContext, subListView, 5.0f);
        }

        public void bind(String title) {
            titleView.setText(title);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION shows up while a layout is pending or after the row was removed. Using
            // it as an index would throw.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION)
                return;

            // Read before setBooks replaces the list, because pos refers to the old list only.
            String item = books.get( pos );
            if (v.getId() == R.id.sub_list) {
                List<String> subBooks = AppSettings.getSubBooks(viewContext, item );
                // Example: tapping sub_list on row 2 looks up that row's name. If it has three
                // sub-books, the list now holds those three rows and no click is reported.
                BookNameAdapter.this.setBooks( subBooks );

                // With no sub-books the list is now empty. The listener then gets this adapter as
                // the item, not the name, and pos indexes the old list.
                if (BookNameAdapter.this.getItemCount() == 0) {
                    // if no sub items, then just pass the click event to parent Listener
                    BookNameAdapter.this.dispatchClick(v, pos, BookNameAdapter.this);
                }
            } else BookNameAdapter.this.dispatchClick(v, pos, item);
        }
    }

    private Context context;
    /**
     * Starts empty and is replaced by reload in the constructor. getItemCount and onBindViewHolder
     * index it directly.
     */
    private List<String> books = new ArrayList<>();

    /**
     * Loads the top-level books right away, so the count is set before the first layout.
     */
    public BookNameAdapter(Context context) {
        this.context = context;
        reload();
    }

    /**
     * Listener exceptions are caught and printed, so a failing handler does not crash the click
     * dispatch.
     */
    private void dispatchClick(View view, int pos, Object obj) {
        if (listener == null)
            return;
        try {
            listener.onItemClick(view, pos, obj );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes back to the top-level books, undoing any sub-book navigation done through sub_list.
     */
    public void reload() {
        setBooks( AppSettings.getBooks(context) );
    }

    /**
     * Keeps the given list without copying it and rebinds every row. Later changes to that list
     * need another setBooks call.
     */
    public void setBooks(List<String> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookViewHolder viewHolder = (BookViewHolder) holder;
        // RecyclerView passes a position within 0 to getItemCount()-1 of the current list.
        viewHolder.bind( books.get(position ) );
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The holder looks up
        // R.id.contents and R.id.sub_list in this item_book row.
        View itemView = LayoutInflater.from( parent.getContext() )
                .inflate(R.layout.item_book, parent, false);
        return new BookViewHolder(itemView);
    }
}
