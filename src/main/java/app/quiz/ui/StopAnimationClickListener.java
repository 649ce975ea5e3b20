/*
 * Tap handler for the overlay that ends the result display at once. It stops any running
 * animation, hides the layouts and cancels the pending hideRunnable so the delayed hide does not
 * fire afterward.
 */
package app.quiz.ui;

import android.view.View;

public class StopAnimationClickListener implements View.OnClickListener {
    public final QuizDialogFragment dialog;

    public StopAnimationClickListener(QuizDialogFragment dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.resultAnimation.isRunning()) {
            dialog.resultAnimation.stop();
        }
        if (dialog.winnerAnimation.isRunning()) {
            dialog.winnerAnimation.stop();
        }

        dialog.winnerLayout.setVisibility(View.GONE);
        dialog.resultLayout.setVisibility(View.GONE);
        dialog.animationContainer.setVisibility(View.GONE);
        dialog.handler.removeCallbacks(dialog.hideRunnable);
    }
}
