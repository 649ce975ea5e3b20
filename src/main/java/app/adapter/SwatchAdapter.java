/*
 * Shows an array of drawable ids as image cells, using the same layout as the theme grid. It keeps
 * the selected index itself. A tap moves the index, rebinds every cell so only the new one shows
 * the mark, then reports the position and drawable id to the listener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.bible.R;

import app.bible.adapter.ItemClickListener;

/**
 * A row of background swatches (drawables), the selected one marked. A tap selects it and reports
 * its index.
 */
public class SwatchAdapter extends RecyclerView.Adapter<SwatchAdapter.SwatchHolder> {
    private final int[] drawableIds;
    /**
     * Index into drawableIds. A value outside the range marks no cell.
     */
    private int selectedIndex;
    private ItemClickListener itemClickListener;

    public SwatchAdapter(int[] drawableIds, int selectedIndex) {
        this.drawableIds = drawableIds;
        this.selectedIndex = selectedIndex;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwatchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(SwatchHolder holder, int position) {
        holder.image.setImageResource(drawableIds[position]);
        // The mark is set on every bind, so a reused holder never keeps an old mark.
        holder.mark.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }

    class SwatchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final View mark;

        SwatchHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.theme_image);
            mark = itemView.findViewById(R.id.theme_mark);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reads the holder's current position at tap time rather than a position stored at
            // bind time.
            int position = getAdapterPosition();
            selectedIndex = position;
            // Rebinding everything clears the old mark as well as setting the new one.
            notifyDataSetChanged();
            if (itemClickListener != null) {
                // The third argument is the drawable's resource id, not its position.
                itemClickListener.onItemClick(view, position, drawableIds[position]);
            }
        }
    }
}
