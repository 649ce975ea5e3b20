package app.quiz.ui;

/**
 * This is a literal resource ID and must equal the ID in the built resource table.
 */
public abstract class TileResIds {
    public static final int tileResId = 2131165950;
}
