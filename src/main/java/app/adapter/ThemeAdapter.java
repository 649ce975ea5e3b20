/*
 * Builds the cells of ThemeDialog's grid from ThemeItem entries and selects by the theme's string
 * value, not by position. Binding draws a colour or an image, sets the mark and stores the value
 * as the view's tag. A tap then reads that tag to select the theme, rebinds, and passes the same
 * value to the listener.
 */
package app.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.bible.R;
import com.zensatia.bible.model.ThemeItem;

import app.bible.adapter.ItemClickListener;

/**
 * Grid cells of ThemeDialog: a colour (type 0) or an image (type 1) per theme, the selected one
 * marked. A tap selects the cell and reports the theme's value as the tag.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {
    private final ThemeItem[] themes;
    private String selectedTheme;
    private ItemClickListener itemClickListener;

    public ThemeAdapter(ThemeItem[] themes, String selectedTheme) {
        this.themes = themes;
        this.selectedTheme = selectedTheme;
    }

    public void setSelectedTheme(String selectedTheme) {
        this.selectedTheme = selectedTheme;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        ThemeItem item = themes[position];
        // For type 0, resId is a colour resource drawn as a flat fill; any other type loads resId
        // as a drawable.
        if (item.type == 0) {
            holder.image.setImageDrawable(new ColorDrawable(ContextCompat.getColor(holder.itemView.getContext(), item.resId)));
        } else {
            holder.image.setImageResource(item.resId);
        }
        // Compares by value, so several items with the same value would all show the mark. A null
        // selection marks none.
        holder.mark.setVisibility(item.value.equals(selectedTheme) ? View.VISIBLE : View.GONE);
        // The tag is the only link from a tapped view back to its theme, so onClick depends on
        // this line.
        holder.itemView.setTag(item.value);
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }

    class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final View mark;

        ThemeHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.theme_image);
            mark = itemView.findViewById(R.id.theme_mark);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The value comes from the bind, so it is still correct for a recycled view.
            setSelectedTheme((String) view.getTag());
            if (itemClickListener != null) {
                // Sends the theme value as the third argument; SwatchAdapter sends a drawable id
                // there instead.
                itemClickListener.onItemClick(view, getAdapterPosition(), view.getTag());
            }
        }
    }
}
