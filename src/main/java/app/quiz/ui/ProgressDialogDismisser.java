/*
 * Runnable that reads owner.progressDialog when it runs, not when it is built, so posting it to a
 * Handler closes whichever dialog the owner holds at that moment.
 */
package app.quiz.ui;

/**
 * Dismisses the owner's progress dialog. Failures, such as a null dialog, are printed and ignored.
 */
public class ProgressDialogDismisser implements Runnable {
    public final WinnerListDialog owner;

    public ProgressDialogDismisser(WinnerListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
