/*
 * Runs once after a review text is laid out and chooses between a clipped view with a more button
 * and a full view with the collapse view.
 */
package app.quiz.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public class ReviewLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    public final WinnerReviewAdapter.WinnerReviewViewHolder holder;

    public ReviewLayoutListener(WinnerReviewAdapter adapter,
                                WinnerReviewAdapter.WinnerReviewViewHolder target) {
        holder = target;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters first so it fires once per registration; e.g. five lines are cut to three
        // behind the more button, while four lines show in full.
        holder.reviewText.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (holder.reviewText.getLineCount() > 4) {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.reviewText.setMaxLines(3);
            holder.collapseView.setVisibility(View.GONE);
        } else {
            holder.moreButton.setVisibility(View.GONE);
            holder.reviewText.setMaxLines(Integer.MAX_VALUE);
            holder.collapseView.setVisibility(View.VISIBLE);
        }
    }
}
