/*
 * Maps the call-to-action text size name onto its dimension resource id.
 */
package app.quiz.ui;

/**
 * The text size of the ad theme's call-to-action button.
 */
public abstract class DimenRes {
    public static final int ctaTextSize = com.zensatia.bible.R.dimen.quiz_cta_text_size;
}
