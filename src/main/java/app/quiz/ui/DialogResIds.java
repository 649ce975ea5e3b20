/*
 * Gathers four style resource ids from the app's R.style as static final ints, in an abstract
 * holder that cannot be instantiated.
 */
package app.quiz.ui;

/**
 * The themes of the reward-event dialogs.
 */
public abstract class DialogResIds {
    public static final int confirmSheetTheme = com.zensatia.bible.R.style.QuizConfirmSheet;
    public static final int resultSheetTheme = com.zensatia.bible.R.style.QuizResultSheet;
    public static final int sheetTheme = com.zensatia.bible.R.style.QuizSheet;
    public static final int progressDialogTheme = com.zensatia.bible.R.style.QuizProgressDialog;
}
