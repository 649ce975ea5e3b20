/*
 * Holds view id constants: a long run of fixed int literals named viewId plus a suffix, mixed with
 * names set from R.id, and a closing group set from R.id by name. PrizeViewHolder finds all ten of
 * its views through the R.id names, from rankTextViewId to reviewRecyclerViewId. The class is
 * abstract and has only static fields, so it cannot be instantiated directly and works only as a
 * namespace.
 */
package app.quiz.ui;

import com.zensatia.bible.R;

public abstract class ViewIds {
    /**
     * These literals are compile-time constants, so Java copies their values into each class that
     * reads them. Changing one means recompiling those readers. Nothing here checks the literals
     * against the current R.id values.
     */
    public static final int viewId7f0a0265 = 2131362405;
    public static final int viewId7f0a04c0 = 2131363008;
    public static final int viewId7f0a0266 = 2131362406;
    public static final int viewId7f0a04ca = 2131363018;
    public static final int viewId7f0a0282 = 2131362434;
    public static final int viewId7f0a04cc = 2131363020;
    public static final int viewId7f0a0283 = 2131362435;
    public static final int viewId7f0a04ce = 2131363022;
    public static final int viewId7f0a02c2 = 2131362498;
    public static final int viewId7f0a04cf = 2131363023;
    public static final int viewId7f0a02f0 = 2131362544;
    /**
     * PrizeViewHolder reads this as the TextView rankText, which shows the rank followed by the
     * rankSuffix string.
     */
    public static final int rankTextViewId = R.id.prize_rank_text;
    public static final int viewId7f0a031b = 2131362587;
    public static final int viewId7f0a04d4 = 2131363028;
    public static final int viewId7f0a031c = 2131362588;
    public static final int viewId7f0a04dc = 2131363036;
    public static final int viewId7f0a031d = 2131362589;
    public static final int viewId7f0a04de = 2131363038;
    public static final int viewId7f0a035a = 2131362650;
    public static final int viewId7f0a04e0 = 2131363040;
    public static final int viewId7f0a0367 = 2131362663;
    public static final int viewId7f0a04e5 = 2131363045;
    public static final int viewId7f0a0368 = 2131362664;
    public static final int viewId7f0a04e6 = 2131363046;
    public static final int viewId7f0a0369 = 2131362665;
    public static final int viewId7f0a04e7 = 2131363047;
    public static final int viewId7f0a036b = 2131362667;
    public static final int viewId7f0a04ea = 2131363050;
    public static final int viewId7f0a036e = 2131362670;
    public static final int viewId7f0a04ee = 2131363054;
    public static final int viewId7f0a037f = 2131362687;
    public static final int viewId7f0a04ef = 2131363055;
    public static final int viewId7f0a0380 = 2131362688;
    public static final int viewId7f0a04f0 = 2131363056;
    public static final int viewId7f0a0381 = 2131362689;
    public static final int viewId7f0a051b = 2131363099;
    public static final int viewId7f0a0383 = 2131362691;
    public static final int viewId7f0a051c = 2131363100;
    public static final int viewId7f0a0384 = 2131362692;
    public static final int viewId7f0a051d = 2131363101;
    public static final int viewId7f0a03c3 = 2131362755;
    public static final int viewId7f0a0527 = 2131363111;
    public static final int viewId7f0a03c5 = 2131362757;
    public static final int viewId7f0a052b = 2131363115;
    public static final int viewId7f0a03e4 = 2131362788;
    public static final int viewId7f0a0579 = 2131363193;
    public static final int viewId7f0a0413 = 2131362835;
    public static final int viewId7f0a05a4 = 2131363236;
    public static final int viewId7f0a041a = 2131362842;
    public static final int viewId7f0a05a5 = 2131363237;
    public static final int viewId7f0a041b = 2131362843;
    public static final int viewId7f0a05a7 = 2131363239;
    public static final int viewId7f0a008a = 2131361930;
    public static final int viewId7f0a041d = 2131362845;
    public static final int viewId7f0a05fe = 2131363326;
    public static final int viewId7f0a00b6 = 2131361974;
    public static final int viewId7f0a041e = 2131362846;
    public static final int viewId7f0a05ff = 2131363327;
    public static final int viewId7f0a00b8 = 2131361976;
    public static final int viewId7f0a0443 = 2131362883;
    public static final int viewId7f0a0600 = 2131363328;
    /**
     * Found as the RelativeLayout prevButton. It is visible only for a multi-page group without
     * reviews, and its click goes to PrevPageClickListener.
     */
    public static final int prevButtonViewId = R.id.winner_prev;
    public static final int viewId7f0a045d = 2131362909;
    public static final int viewId7f0a0602 = 2131363330;
    /**
     * Found as the RelativeLayout nextButton. It follows the same visibility rule as prevButton,
     * and its click goes to NextPageClickListener.
     */
    public static final int nextButtonViewId = R.id.winner_next;
    public static final int viewId7f0a046e = 2131362926;
    public static final int viewId7f0a0604 = 2131363332;
    public static final int viewId7f0a00cf = 2131361999;
    public static final int viewId7f0a046f = 2131362927;
    public static final int viewId7f0a062b = 2131363371;
    public static final int viewId7f0a00d0 = 2131362000;
    public static final int viewId7f0a0470 = 2131362928;
    public static final int viewId7f0a0637 = 2131363383;
    public static final int viewId7f0a00d1 = 2131362001;
    public static final int viewId7f0a0471 = 2131362929;
    public static final int viewId7f0a0639 = 2131363385;
    public static final int viewId7f0a00e0 = 2131362016;
    public static final int viewId7f0a0491 = 2131362961;
    public static final int viewId7f0a0641 = 2131363393;
    public static final int viewId7f0a00e1 = 2131362017;
    public static final int viewId7f0a04a8 = 2131362984;
    public static final int viewId7f0a0643 = 2131363395;
    public static final int viewId7f0a00eb = 2131362027;
    public static final int viewId7f0a04a9 = 2131362985;
    public static final int viewId7f0a0645 = 2131363397;
    public static final int viewId7f0a015a = 2131362138;
    public static final int viewId7f0a04aa = 2131362986;
    public static final int viewId7f0a0648 = 2131363400;
    public static final int viewId7f0a015d = 2131362141;
    public static final int viewId7f0a04ac = 2131362988;
    /**
     * Found as winnerContainer. Its background is cast to GradientDrawable and recoloured per row,
     * so this view needs a shape background.
     */
    public static final int winnerContainerViewId = R.id.winner_container;
    public static final int viewId7f0a0186 = 2131362182;
    public static final int viewId7f0a04ad = 2131362989;
    /**
     * Found as reviewEmptyContainer. It is shown in review mode and hidden while the name grid is
     * shown.
     */
    public static final int reviewEmptyViewId = R.id.winner_review_box;
    public static final int viewId7f0a0191 = 2131362193;
    public static final int viewId7f0a04ae = 2131362990;
    /**
     * The RecyclerView of winner names, laid out by updateLayoutManager as a horizontal grid of at
     * most ten spans.
     */
    public static final int winnerRecyclerViewId = R.id.winner_names;
    public static final int viewId7f0a0197 = 2131362199;
    public static final int viewId7f0a04b1 = 2131362993;
    /**
     * The RecyclerView of reviews. It gets a single-span vertical grid and at most one divider
     * decoration.
     */
    public static final int reviewRecyclerViewId = R.id.winner_reviews;
    public static final int viewId7f0a01b1 = 2131362225;
    public static final int viewId7f0a04b2 = 2131362994;
    public static final int viewId7f0a022b = 2131362347;
    public static final int viewId7f0a04b3 = 2131362995;
    public static final int viewId7f0a0231 = 2131362353;
    public static final int viewId7f0a04b4 = 2131362996;
    public static final int viewId7f0a0232 = 2131362354;
    /**
     * Found as goodsNameText, which shows the prize goods name.
     */
    public static final int goodsNameViewId = R.id.goods_name;
    public static final int viewId7f0a0233 = 2131362355;
    public static final int viewId7f0a04b6 = 2131362998;
    public static final int viewId7f0a023f = 2131362367;
    public static final int viewId7f0a04b7 = 2131362999;
    public static final int viewId7f0a0241 = 2131362369;
    public static final int viewId7f0a04b8 = 2131363000;
    public static final int viewId7f0a0242 = 2131362370;
    /**
     * Found as limitText, which shows the prize limit followed by the limitSuffix string.
     */
    public static final int limitTextViewId = R.id.goods_limit;
    public static final int viewId7f0a0244 = 2131362372;
    /**
     * The ImageView that Glide loads the prize goods image into.
     */
    public static final int goodsImageViewId = R.id.goods_image;
    public static final int viewId7f0a0264 = 2131362404;
    public static final int viewId7f0a04bc = 2131363004;
    // the view ids looked up by name
    public static final int adContainerViewId = R.id.coupon_ad_container;
    public static final int couponGroupViewId = R.id.coupon_group;
    public static final int couponAreaViewId = R.id.coupon_area;
    public static final int iconViewId = R.id.coupon_icon;
    public static final int timerTextViewId = R.id.coupon_timer;
    public static final int eventTicketCount = R.id.badge_ticket_count;
    public static final int badgeLayout = R.id.badge_layout;
    public static final int badgeIcon = R.id.badge_icon;
    public static final int guideLayout = R.id.badge_guide;
    public static final int guideCloseButton = R.id.badge_guide_close;
    public static final int guideText = R.id.badge_guide_text;
    public static final int event = R.id.badge_event;
    public static final int cancelButton = R.id.confirm_cancel;
    public static final int confirmButton = R.id.confirm_ok;
    public static final int shareButton = R.id.result_share;
    public static final int animationContainer = R.id.result_animation;
    public static final int resultLayout = R.id.result_layout;
    public static final int resultIcon = R.id.result_icon;
    public static final int resultText = R.id.result_text;
    public static final int winnerLayout = R.id.result_winner_layout;
    public static final int winnerIcon = R.id.result_winner_icon;
    public static final int winnerPhoneText = R.id.result_winner_phone;
    public static final int pager = R.id.result_pager;
    public static final int quizLayout = R.id.result_quiz_layout;
    public static final int closeButton = R.id.result_close;
}
