/*
 * Shows an array of strings as rows with a check icon and keeps track of the chosen row as an
 * index inside the adapter. A tap stores the new index, redraws all rows so the icon moves, and
 * then passes the index to the listener. An index outside the array, such as -1, leaves every row
 * unmarked.
 */
package com.zensatia.waalarmlib.ui;

import resources.Colors;
import resources.Ids;
import resources.Layouts;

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

public class TextListAdapter extends RecyclerView.Adapter {

    private Context context;
    public String []items;
    private RecyclerView recyclerView;
    /**
     * Changed only by row taps, and it alone decides which row shows the icon.
     */
    private int selectedIndex;
    private ColorStateList selectedColor;
    private ColorStateList normalColor;
    private TextPickerDialog.OnItemSelectedListener listener;

    public TextListAdapter(RecyclerView recyclerView, Context context, String []item, int selectedIndex,
                           TextPickerDialog.OnItemSelectedListener ls) {
        super();
        this.recyclerView = recyclerView;
        this.items = item;
        this.context = context;
        this.listener = ls;
        this.selectedIndex  = selectedIndex;
    }

    /**
     * Holders are recycled, so each row is reset to the unselected look before the index check.
     * Otherwise a row could keep the icon and color from an earlier bind.
     */
    public void bindItem(TextViewHolder holder, final int position) {
        if (holder instanceof TextViewHolder) {

            String item = this.items[position];
            holder.titleView.setText(item);
            holder.titleView.setTextColor(normalColor);
            holder.icon.setVisibility(View.GONE);
            holder.summaryView.setText("");
            holder.container.setVisibility(View.GONE);
            if (position == selectedIndex) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(selectedColor);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored and every row is rebound before the listener runs, so
                    // the highlight moves even when the listener does nothing.
                    selectedIndex = position;
                    notifyDataSetChanged();
                    listener.onItemSelected(position);
                }
            });
        }
    }

    /**
     * Colors are loaded here from the parent's context and reused by every later bind.
     */
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(Layouts.listItem, parent, false);

        selectedColor = ContextCompat.getColorStateList(context, Colors.itemTitleSelected);
        normalColor = ContextCompat.getColorStateList(context, Colors.itemTitle);
        return new TextViewHolder(v);
    }


    /**
     * A null array counts as an empty list instead of failing.
     */
    public int getItemCount() {
        if (items != null) {
            return items.length;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TextViewHolder) holder, position);
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView;
        TextView summaryView;
        RelativeLayout container;

        public TextViewHolder(View v) {
            super(v);
            icon = v.findViewById(Ids.itemCheck);
            titleView = v.findViewById(Ids.itemTitle);
            container = v.findViewById(Ids.itemContainer);
            summaryView = v.findViewById(Ids.itemSummary);
        }
    }
}
