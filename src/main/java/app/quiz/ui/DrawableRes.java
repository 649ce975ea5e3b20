/*
 * Maps short names onto drawable resource ids from the app's generated R class for the quiz
 * screens. The values are resource ids that callers must resolve into drawables, and the class
 * holds only static constants.
 */
package app.quiz.ui;

/**
 * The drawables of the reward-event screens and the ad theme.
 */
public abstract class DrawableRes {
    /**
     * Badge drawables, named for one digit, two digits, overflow and no tickets.
     */
    public static final int oneDigitIcon = com.zensatia.bible.R.drawable.quiz_badge_one;
    public static final int twoDigitIcon = com.zensatia.bible.R.drawable.quiz_badge_two;
    public static final int overflowIcon = com.zensatia.bible.R.drawable.quiz_badge_overflow;
    public static final int noTicketsIcon = com.zensatia.bible.R.drawable.quiz_badge_none;
    public static final int readIcon = com.zensatia.bible.R.drawable.quiz_icon_read;
    public static final int unreadIcon = com.zensatia.bible.R.drawable.quiz_icon_unread;
    public static final int expiredIcon = com.zensatia.bible.R.drawable.quiz_icon_expired;
    public static final int waitIcon = com.zensatia.bible.R.drawable.quiz_icon_wait;
    /**
     * Separate dividers for general lists, coupon rows and review rows.
     */
    public static final int divider = com.zensatia.bible.R.drawable.quiz_divider;
    public static final int couponDivider = com.zensatia.bible.R.drawable.quiz_coupon_divider;
    public static final int reviewDivider = com.zensatia.bible.R.drawable.quiz_review_divider;
    public static final int reviewCardDefault = com.zensatia.bible.R.drawable.quiz_review_card;
    public static final int reviewCardAlt = com.zensatia.bible.R.drawable.quiz_review_card_alt;
    public static final int participatedIcon = com.zensatia.bible.R.drawable.quiz_participated;
    /**
     * Background for the ad theme's call-to-action button, whose text is styled by
     * DimenRes.ctaTextSize and ColorRes.ctaTextColorSelector.
     */
    public static final int ctaBackgroundSelector = com.zensatia.bible.R.drawable.quiz_cta_background;
    public static final int rewardIcon = com.zensatia.bible.R.drawable.quiz_reward_icon;
}
