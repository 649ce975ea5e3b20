/*
 * Shows an array of context menu items as a RecyclerView list of titles, and passes a tapped row's
 * position and item to the listener set with setListener.
 */
package app.bible.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.bible.R;
import com.zensatia.bible.model.ContextMenuItem;

public class ContextMenuAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case the list is empty.
     */
    private final ContextMenuItem[] items;
    private ItemClickListener listener;

    /**
     * With no listener set, taps are dropped.
     */
    private void dispatchClick(View view, int position) {
        if (listener != null) {
            listener.onItemClick(view, position, items[position]);
        }
    }

    public ContextMenuAdapter(ContextMenuItem[] items) {
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null? 0 : items.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast always holds.
        ContextMenuViewHolder MenuViewHolder = (ContextMenuViewHolder) holder;
        ContextMenuItem menuItem = items[position];
        MenuViewHolder.titleView.setText(menuItem.getTitle());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_item, parent, false);
        return new ContextMenuViewHolder(v);
    }

    private class ContextMenuViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        ContextMenuViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            // One click listener per holder, kept across rebinds because it reads the position
            // only when tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the row is being removed or is not laid out yet, so the
                    // tap is ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        dispatchClick(view, position);
                    }
                }
            });
        }
    }
}
