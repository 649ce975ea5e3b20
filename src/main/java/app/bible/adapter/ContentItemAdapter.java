/*
 * Shows a fixed array of content items in a RecyclerView. Each row has a "title chapter:verse"
 * heading, the bible label of the indicator read from AppSettings, the verse text and a favorite
 * check box. Each bind reads the favorite state from FavoriteManager and sets the box without
 * firing its callback. Only a user toggle reaches onItemChecked, which forwards the row's view,
 * position and item to the registered ItemClickListener.
 */
package app.bible.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.bible.R;
import com.zensatia.bible.helper.FavoriteManager;
import com.zensatia.bible.model.BibleIndicator;
import com.zensatia.bible.model.ContentItem;

import config.AppSettings;

public class ContentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional; while it is null, check-box toggles are ignored.
     */
    private ItemClickListener listener;

    private class ContentItemViewHolder extends RecyclerView.ViewHolder implements CheckBox.OnCheckedChangeListener {

        final TextView titleView;
        final TextView bibleView;
        final TextView contentView;
        final CheckBox checkBox;

        ContentItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById( R.id.item_content_title );
            bibleView = itemView.findViewById( R.id.bible );
            contentView = itemView.findViewById( R.id.contents );
            checkBox = itemView.findViewById(R.id.favoriteCheckBox);
            checkBox.setButtonDrawable(R.drawable.selector_favorite);
        }

        /**
         * Detaches the listener before setting the state, so that restoring a recycled row's
         * favorite flag during binding is not reported as a user toggle, then reattaches it.
         */
        public void setChecked(boolean checked) {
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(checked);
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ContentItemAdapter.this.onItemChecked(buttonView, getAdapterPosition(), isChecked);
        }
    }

    /**
     * Reports every toggle, checked or unchecked, through onItemClick. The new state is not passed
     * on, so the receiver must read it from the view or from its own data.
     */
    private void onItemChecked(View view, int pos, boolean isChecked) {
        if (listener != null) {
            listener.onItemClick(view, pos, items[pos]);
        }
    }

    /**
     * Held by reference and never resized; getItemCount and every position lookup index into it
     * directly.
     */
    private final ContentItem[] items;

    public ContentItemAdapter(ContentItem[] items) {
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentItemViewHolder viewHolder = (ContentItemViewHolder) holder;
        ContentItem item = items[position];
        
        // For an item with title "Genesis", chapter 1 and verse 3, this shows "Genesis 1:3".
        viewHolder.titleView.setText(String.format("%s %d:%d",
                item.title, item.chapter, item.verse));

        // Every row shows the same label, read from the settings each time a row is bound.
        BibleIndicator indicator = AppSettings.getBibleIndicator(viewHolder.itemView.getContext());
        viewHolder.bibleView.setText(indicator.bible);
        
        viewHolder.contentView.setText(item.getContents());

        FavoriteManager favoriteManager = FavoriteManager.getInstance(holder.itemView.getContext());
        boolean isFavorite = favoriteManager.isFavorite(item.title, item.chapter, item.verse);
        // The box is always set explicitly, because recycled holders keep the previous row's check
        // state.
        if (isFavorite)
            viewHolder.setChecked(true);
        else
            viewHolder.setChecked(false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from( parent.getContext() )
                .inflate(R.layout.item_content, parent, false);
        return new ContentItemViewHolder(itemView);
    }

}
