/*
 * Maps layout names onto layout resource ids. QuizDrawDialogFragment inflates quizDialogLayoutId,
 * which points at the draw dialog layout, while quizDialog points at the result dialog layout.
 */
package app.quiz.ui;

/**
 * The layouts of the gift button, the dialogs and the coupon and prize rows.
 */
public abstract class LayoutRes {
    public static final int confirmDialog = com.zensatia.bible.R.layout.quiz_confirm;
    public static final int couponItemLayout = com.zensatia.bible.R.layout.quiz_coupon_item;
    public static final int prizeItem = com.zensatia.bible.R.layout.quiz_prize_winners;
    public static final int quizDialog = com.zensatia.bible.R.layout.quiz_result_dialog;
    public static final int quizDialogLayoutId = com.zensatia.bible.R.layout.quiz_draw_dialog;
    public static final int ticketBadge = com.zensatia.bible.R.layout.quiz_ticket_badge;
}
