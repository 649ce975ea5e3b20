package app.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bible.adapter.ItemClickListener;

/**
 * A row of background swatches, one per drawable; the selected one is framed. A tap selects the
 * swatch and reports its index into drawableIds as the position.
 */
public class SwatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int[] drawableIds;
    private int selectedIndex;
    private ItemClickListener listener;

    public SwatchAdapter(int[] drawableIds, int selectedIndex) {
        this.drawableIds = drawableIds;
        this.selectedIndex = selectedIndex;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                parent.getResources().getDisplayMetrics());
        ImageView view = new ImageView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(size / 12, size / 12, size / 12, size / 12);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        view.setImageResource(drawableIds[position]);
        view.setBackgroundColor(position == selectedIndex ? Color.WHITE : Color.TRANSPARENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                selectedIndex = index;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(v, index, index);
                }
            }
        });
    }
}
