/*
 * Gives the quiz screens short, fixed names for layout resource IDs from the app's generated R
 * class, so they never name that package themselves. The class is abstract and holds only static
 * constants, so it is only read, never created. Each value is the same int as the R.layout field
 * it copies. Renaming or removing a layout file breaks the build at its matching line here.
 */
package app.quiz.ui;

/**
 * The layouts of the gift box, its rows and the quiz result pages.
 */
public abstract class ResLayout {
    public static final int couponsRow = com.zensatia.bible.R.layout.quiz_row_coupons;
    public static final int emptyRow = com.zensatia.bible.R.layout.quiz_row_empty;
    public static final int cardRow = com.zensatia.bible.R.layout.quiz_row_card;
    public static final int singlePrize = com.zensatia.bible.R.layout.quiz_prize_single;
    public static final int titleRow = com.zensatia.bible.R.layout.quiz_row_title;
    public static final int endRow = com.zensatia.bible.R.layout.quiz_row_end;
    public static final int resultPage = com.zensatia.bible.R.layout.quiz_result_page;
    public static final int rankedPrize = com.zensatia.bible.R.layout.quiz_prize_ranked;
    public static final int reviewRow = com.zensatia.bible.R.layout.quiz_row_review;
    public static final int prizeImageItem = com.zensatia.bible.R.layout.quiz_prize_image;
    public static final int quizItem = com.zensatia.bible.R.layout.quiz_list_item;
    /**
     * Despite its name, this is the gift-box layout, the same one the class comment calls the gift
     * box.
     */
    public static final int winnerList = com.zensatia.bible.R.layout.quiz_gift_box;
    public static final int winnerNameItem = com.zensatia.bible.R.layout.quiz_winner_name;
    public static final int winnerReviewItem = com.zensatia.bible.R.layout.quiz_winner_review;
}
