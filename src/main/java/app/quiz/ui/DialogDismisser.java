/*
 * Runnable that dismisses the owner fragment's loadingDialog when run, and catches and prints any
 * exception the dismiss throws.
 */
package app.quiz.ui;

public class DialogDismisser implements Runnable {
    public final QuizDrawDialogFragment owner;

    public DialogDismisser(QuizDrawDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.loadingDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
