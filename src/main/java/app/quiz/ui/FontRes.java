/*
 * Maps the rank font and the large and compact winner fonts onto their font resource ids.
 */
package app.quiz.ui;

/**
 * The fonts of the quiz result dialog and its winner names.
 */
public abstract class FontRes {
    public static final int rankFont = com.zensatia.bible.R.font.quiz_font_rank;
    public static final int largeWinnerFont = com.zensatia.bible.R.font.quiz_font_winner_large;
    public static final int compactWinnerFont = com.zensatia.bible.R.font.quiz_font_winner_small;
}
