/*
 * Binds a list of SoundItem objects to recycled rows that show a title and a check icon. Selected
 * items get a visible icon and the selected title color. The adapter never changes the selection
 * itself: a row tap only reports the bound position to the OnItemClickListener, which must update
 * the items' selected flags and then refresh the adapter. The two colors are loaded when a holder
 * is created and reused on every bind.
 */
package com.zensatia.waalarmlib.ui;

import resources.Colors;
import resources.Ids;
import resources.Layouts;

import model.SoundItem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SoundListAdapter extends RecyclerView.Adapter {

    /**
     * Set from the parent view's context each time a holder is created; the context given to the
     * constructor is not stored.
     */
    private static Context context;
    public ArrayList<SoundItem> items;
    private RecyclerView recyclerView;
    /**
     * Both colors are filled in onCreateViewHolder. RecyclerView creates a holder before binding
     * it, so bindItem can rely on them.
     */
    private ColorStateList selectedColor;
    private ColorStateList normalColor;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public SoundListAdapter(RecyclerView recyclerView, Context context, ArrayList<SoundItem> item, OnItemClickListener ls) {
        super();
        this.recyclerView = recyclerView;
        this.items = item;
        this.listener = ls;
    }

    /**
     * Holders are recycled, so every view is first reset to the unselected look. Without this, a
     * holder that last showed a selected row would keep its icon and selected color. The position
     * is captured at bind time and passed to the listener on tap.
     */
    public void bindItem(SoundViewHolder holder, final int position) {
        if (holder instanceof SoundViewHolder) {

            SoundItem item = items.get(position);
            holder.titleView.setText(String.valueOf(item.getTitle()));
            holder.titleView.setTextColor(normalColor);
            holder.icon.setVisibility(View.GONE);
            holder.summaryView.setText("");
            holder.container.setVisibility(View.GONE);
            if (item.isSelected()) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(selectedColor);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(Layouts.listItem, parent, false);

        selectedColor = ContextCompat.getColorStateList(context, Colors.itemTitleSelected);
        normalColor = ContextCompat.getColorStateList(context, Colors.itemTitle);

        return new SoundViewHolder(v);
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter for the rows to redraw.
     */
    public void setItems(ArrayList<SoundItem> it) {
        items = it;
    }

    /**
     * Expects a non-null list, because the count comes straight from its size.
     */
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SoundViewHolder) holder, position);
    }

    public class SoundViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView;
        TextView summaryView;
        RelativeLayout container;

        public SoundViewHolder(View v) {
            super(v);
            icon = v.findViewById(Ids.itemCheck);
            titleView = v.findViewById(Ids.itemTitle);
            container = v.findViewById(Ids.itemContainer);
            summaryView = v.findViewById(Ids.itemSummary);
        }
    }
}
