/*
 * Lists option entries in a RecyclerView, each shown with an icon, a title and a subtitle. The
 * list is empty until setItems supplies one. onBindViewHolder passes each position to bindItem,
 * which casts the element to an OptionsDialog.OptionItem and hands it to the holder's bind.
 */
package app.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.OptionsDialog;

import com.zensatia.bible.R;
import com.zensatia.lib.utils.Utils;

import java.util.List;

public class InfoListAdapter extends RecyclerView.Adapter<InfoListAdapter.InfoViewHolder> {

    private boolean enabled = false;

    public class InfoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Captured once, so bind can resolve drawables, strings and colors without going through
         * the adapter.
         */
        Context viewContext;
        private ImageView iconView;
        private TextView titleView;
        private TextView subtitleView;
        private OptionsDialog.OptionItem item;

        public InfoViewHolder(View itemView) {
            super(itemView);
            viewContext = itemView.getContext();

            iconView = itemView.findViewById( R.id.icon );
            titleView = itemView.findViewById( R.id.title);
            subtitleView = itemView.findViewById( R.id.subtitle );
        }

        /**
         * Builds the title, a space and the on or off label chosen by the item's checked flag. It
         * then passes that text, the title, the selected-on color and 16 dp converted to pixels to
         * Utils.highlightText for the title view, after the plain title was set.
         */
        public void bind(OptionsDialog.OptionItem itemData) {
            item = itemData;
            iconView.setImageDrawable(viewContext.getResources().getDrawable( item.iconRes ));
            titleView.setText(item.title);
            subtitleView.setText(item.subtitle);
            String fullText = itemData.title + " ";
            if (item.checked)
                fullText = fullText + viewContext.getResources().getString(R.string.lbl_on);
            else fullText = fullText + viewContext.getResources().getString(R.string.lbl_off);
            Utils.highlightText(titleView, fullText, item.title, ContextCompat.getColor(viewContext, R.color.selected_on_text), (int) Utils.dpToPx(viewContext, 16), true);
        }
    }

    /**
     * Untyped, so every element must be an OptionsDialog.OptionItem. bindItem casts without a
     * check, and any other type throws ClassCastException.
     */
    private List items;

    private final Context context;

    public InfoListAdapter(Context context) {
        this.context = context;
    }

    public void bindItem(InfoViewHolder holder, int position) {
        OptionsDialog.OptionItem item = (OptionsDialog.OptionItem) items.get(position);
        holder.bind(item);
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from( parent.getContext() )
                .inflate(R.layout.item_info_row, parent, false);
        InfoViewHolder viewHolder = new InfoViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Replaces the list by reference and redraws every row; passing null leaves zero rows.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setItems is first called the list is null, and it counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
        InfoListAdapter.InfoViewHolder viewHolder = (InfoListAdapter.InfoViewHolder) holder;
        bindItem(viewHolder, position);
    }
}
