package app.quiz.ui;

/**
 * These are literal resource IDs and must equal the IDs in the built resource table.
 */
public abstract class DialogResIds {
    public static final int dialogTitleResId = 2131951892;
    public static final int dialogMessageResId = 2131951893;
    public static final int dialogButtonResId = 2131951894;
    public static final int dialogThemeResId = 2131952833;
}
