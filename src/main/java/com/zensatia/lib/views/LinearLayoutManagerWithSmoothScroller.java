/*
 * Vertical, non-reversed linear layout manager whose programmatic smooth scrolls use a scroller
 * with a fixed pace that lines the target item up with the top of the list.
 */
package com.zensatia.lib.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager
{
    /**
     * Milliseconds per inch of travel; at 480 dpi, 25 / 480 gives about 0.052 ms per pixel, so a
     * 1000-pixel scroll takes roughly 52 ms.
     */
    private float speedFactor = 25f;

    public LinearLayoutManagerWithSmoothScroller(Context context)
    {
        super(context, LinearLayoutManager.VERTICAL, false);
    }

    // Scrolls smoothly to the position and snaps the target item to the start
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position)
    {
        RecyclerView.SmoothScroller smoothScroller = new PixelSpeedSmoothScroller(
        recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class PixelSpeedSmoothScroller extends LinearSmoothScroller
    {

        public PixelSpeedSmoothScroller(Context context)
        {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
        {
            return speedFactor / displayMetrics.densityDpi;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition)
        {
            // The outer manager supplies the direction toward the target, so the scroller knows
            // which way to move before the item is laid out.
            return LinearLayoutManagerWithSmoothScroller.this
            .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference()
        {
            // Aligns the target's top edge with the list's top instead of scrolling it just into
            // view.
            return SNAP_TO_START;
        }
    }
}
