package app.quiz.ui;

/**
 * These are literal resource IDs and must equal the IDs in the built resource table.
 */
public abstract class ButtonResIds {
    public static final int firstButtonResId = 2131296256;
    public static final int secondButtonResId = 2131296257;
    public static final int thirdButtonResId = 2131296258;
}
