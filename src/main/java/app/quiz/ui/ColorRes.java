/*
 * Maps short names onto colour resource ids from the app's generated R class, so the quiz screens
 * use these constants and not R directly. Each value is an int resource id, not a colour, and
 * callers resolve it, as QuizDrawDialogFragment does with getResources().getColor. The class holds
 * only static constants and, being abstract, cannot be instantiated directly.
 */
package app.quiz.ui;

/**
 * The colours of the reward-event screens and the ad theme.
 */
public abstract class ColorRes {
    public static final int lockedText = com.zensatia.bible.R.color.quiz_locked;
    public static final int unlockedLabelText = com.zensatia.bible.R.color.quiz_unlocked_label;
    public static final int unlockedText = com.zensatia.bible.R.color.quiz_unlocked;
    public static final int lockedStatusText = com.zensatia.bible.R.color.quiz_locked_status;
    public static final int submitOffBackground = com.zensatia.bible.R.color.quiz_submit_off_bg;
    public static final int submitOffText = com.zensatia.bible.R.color.quiz_submit_off_text;
    public static final int submitOnBackground = com.zensatia.bible.R.color.quiz_submit_on_bg;
    public static final int submitOnText = com.zensatia.bible.R.color.quiz_submit_on_text;
    /**
     * Text colours applied by QuizDrawDialogFragment.refreshSubmitStyle. The active colour is used
     * when the form is valid; otherwise the inactive colour goes to the hint and lock count and
     * the disabled colour goes to the submit label.
     */
    public static final int activeTextColor = com.zensatia.bible.R.color.quiz_text_active;
    public static final int inactiveTextColor = com.zensatia.bible.R.color.quiz_text_inactive;
    public static final int disabledTextColor = com.zensatia.bible.R.color.quiz_text_disabled;
    /**
     * Submit label colour set by QuizDrawDialogFragment after a draw leaves fewer tickets than
     * quiz.lockCount.
     */
    public static final int lockedTextColor = com.zensatia.bible.R.color.quiz_text_locked;
    /**
     * Submit button backgrounds for a valid and an invalid form. The disabled one is also applied
     * when the remaining tickets fall below lockCount.
     */
    public static final int submitEnabledBackground = com.zensatia.bible.R.color.quiz_submit_enabled;
    public static final int submitDisabledBackground = com.zensatia.bible.R.color.quiz_submit_disabled;
    /**
     * Card, status, sub and title colours grouped by state: open, finish and expired, then wait
     * with only status and title.
     */
    public static final int openCardBackground = com.zensatia.bible.R.color.quiz_open_card;
    public static final int openStatusText = com.zensatia.bible.R.color.quiz_open_status;
    public static final int openSubText = com.zensatia.bible.R.color.quiz_open_sub;
    public static final int openTitleText = com.zensatia.bible.R.color.quiz_open_title;
    public static final int finishCardBackground = com.zensatia.bible.R.color.quiz_finish_card;
    public static final int finishStatusText = com.zensatia.bible.R.color.quiz_finish_status;
    public static final int finishSubText = com.zensatia.bible.R.color.quiz_finish_sub;
    public static final int finishTitleText = com.zensatia.bible.R.color.quiz_finish_title;
    public static final int expiredCardBackground = com.zensatia.bible.R.color.quiz_expired_card;
    public static final int expiredStatusText = com.zensatia.bible.R.color.quiz_expired_status;
    public static final int expiredSubText = com.zensatia.bible.R.color.quiz_expired_sub;
    public static final int expiredTitleText = com.zensatia.bible.R.color.quiz_expired_title;
    public static final int waitStatusText = com.zensatia.bible.R.color.quiz_wait_status;
    public static final int waitTitleText = com.zensatia.bible.R.color.quiz_wait_title;
    public static final int firstPrizeColor = com.zensatia.bible.R.color.quiz_first_prize;
    public static final int otherPrizeColor = com.zensatia.bible.R.color.quiz_other_prize;
    public static final int highlightColor = com.zensatia.bible.R.color.quiz_highlight;
    public static final int colorPrimary = com.zensatia.bible.R.color.quiz_primary;
    public static final int colorPrimaryLighter = com.zensatia.bible.R.color.quiz_primary_lighter;
    public static final int ctaTextColorSelector = com.zensatia.bible.R.color.quiz_cta_text;
}
