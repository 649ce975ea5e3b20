/*
 * Shows a row of dot images, one per page, with the dot for the current page drawn in a different
 * image. setTotalPage must run first: it clears the row, builds the dots into the indicators array
 * and marks the dot at the index kept in currentPage. setPage then swaps images only inside that
 * array.
 */
package com.zensatia.bible.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zensatia.bible.R;

public class PageIndicator extends LinearLayout {
    /**
     * Stays null until setTotalPage runs, and setPage ignores calls until then.
     */
    private ImageView[] indicators;
    /**
     * Kept across setTotalPage, so a rebuilt row marks the same index when it still fits.
     */
    private int currentPage = 0;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An index outside the built range, or a call before setTotalPage, is ignored. The old dot,
     * when it is still built, is reset before the new one is marked.
     */
    public void setPage(int index) {
        if (indicators == null || index < 0 || index >= indicators.length) return;

        // After a rebuild with fewer pages, currentPage can point past the new array, so the
        // old-dot reset is skipped.
        if (currentPage < indicators.length)
            indicators[currentPage].setImageResource(R.drawable.ic_circle_indicator);
        indicators[index].setImageResource(R.drawable.ic_circle_indicator_current);
        currentPage = index;
    }

    public void setTotalPage(int totalPage) {
        removeAllViews();

        indicators = new ImageView[totalPage];
        // Three dp turned into pixels for every margin, for example 6 px at density 2.
        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            3, getResources().getDisplayMetrics());

        for (int i = 0; i < totalPage; i++){
            LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(padding, padding, padding, padding);
            params.gravity = Gravity.CENTER;


            indicators[i] = new ImageView(getContext());
            indicators[i].setLayoutParams(params);

            // Marks the remembered page while building, so no setPage call is needed after a
            // rebuild.
            if (currentPage == i) {
                indicators[i].setImageResource(R.drawable.ic_circle_indicator_current);
            }
            else {
                indicators[i].setImageResource(R.drawable.ic_circle_indicator);
            }

            addView(indicators[i]);
        }
    }
}
