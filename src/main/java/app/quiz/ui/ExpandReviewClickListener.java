/*
 * Expands a clipped winner review when its more button is tapped, lifting the line limit, hiding
 * the more button and showing the collapse view in the held view holder.
 */
package app.quiz.ui;

import android.view.View;

public class ExpandReviewClickListener extends SingleClickListener {
    public final WinnerReviewAdapter.WinnerReviewViewHolder holder;

    public ExpandReviewClickListener(WinnerReviewAdapter adapter,
                                     WinnerReviewAdapter.WinnerReviewViewHolder target) {
        holder = target;
    }

    @Override
    public void onSingleClick(View v) {
        holder.reviewText.setMaxLines(Integer.MAX_VALUE);
        holder.moreButton.setVisibility(View.GONE);
        holder.collapseView.setVisibility(View.VISIBLE);
    }
}
