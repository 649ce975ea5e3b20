/*
 * Posted with a delay to end a quiz result display. It stops whichever of the two frame animations
 * is running and hides the overlay container and both the winner and result layouts. Any exception
 * is printed and swallowed, so the delayed run never propagates an error.
 */
package app.quiz.ui;

import android.view.View;

public class HideResultRunnable implements Runnable {
    public final QuizDialogFragment dialog;

    public HideResultRunnable(QuizDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            if (dialog.resultAnimation.isRunning()) {
                dialog.resultAnimation.stop();
            }
            if (dialog.winnerAnimation.isRunning()) {
                dialog.winnerAnimation.stop();
            }
            dialog.animationContainer.setVisibility(View.GONE);
            dialog.winnerLayout.setVisibility(View.GONE);
            dialog.resultLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
