/*
 * Gives the draw and result dialogs and the coupon timer short names for string resource IDs from
 * the app's generated R class. The class is abstract and holds only static constants. Each
 * constant equals the R.string field it copies. This singlePrize is a string ID, while
 * ResLayout.singlePrize is a layout ID, so the two are not interchangeable.
 */
package app.quiz.ui;

/**
 * The texts of the draw and result dialogs and the coupon timer.
 */
public abstract class StringRes {
    public static final int quizTitleFormat = com.zensatia.bible.R.string.quiz_title_format;
    public static final int rewardFormat = com.zensatia.bible.R.string.quiz_reward_format;
    public static final int phone_invalid_text = com.zensatia.bible.R.string.quiz_phone_invalid;
    public static final int nickname_invalid_text = com.zensatia.bible.R.string.quiz_nickname_invalid;
    public static final int data_agree_text = com.zensatia.bible.R.string.quiz_data_agree;
    public static final int draw_failed_text = com.zensatia.bible.R.string.quiz_draw_failed;
    public static final int rankSuffix = com.zensatia.bible.R.string.quiz_rank_suffix;
    public static final int limitSuffix = com.zensatia.bible.R.string.quiz_limit_suffix;
    public static final int minuteUnit = com.zensatia.bible.R.string.quiz_minute_unit;
    public static final int secondUnit = com.zensatia.bible.R.string.quiz_second_unit;
    /**
     * A string ID, unlike ResLayout.singlePrize, which has the same name.
     */
    public static final int singlePrize = com.zensatia.bible.R.string.quiz_single_prize;
    public static final int multiplePrize = com.zensatia.bible.R.string.quiz_multiple_prize;
}
