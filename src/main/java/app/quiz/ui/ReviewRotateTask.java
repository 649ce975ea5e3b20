/*
 * Timer task that moves a review banner to its next review and wraps to the first after the last.
 * The timer thread only posts the step to the main looper, where reviewIndex changes and the views
 * update.
 */
package app.quiz.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public class ReviewRotateTask extends TimerTask {

    public final QuizAdapter.ReviewViewHolder holder;

    public ReviewRotateTask(QuizAdapter.ReviewViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(() -> {
            rotateNext();
        });
    }

    private void rotateNext() {
        // With three reviews the index goes 0, 1, 2 and then back to 0.
        if (holder.reviewIndex + 1 < holder.reviews.size()) {
            holder.reviewIndex++;
        } else {
            holder.reviewIndex = 0;
        }

        try {
            holder.showCurrentReview();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

    }
}
