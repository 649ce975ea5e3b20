/*
 * Maps the view ids of the draw dialog layout onto short names.
 * QuizDrawDialogFragment.onCreateView finds each view once with them and keeps most in fields.
 * Every id must exist in the layout inflated from LayoutRes.quizDialogLayoutId, or findViewById
 * returns null and the setText or setOnClickListener call that follows fails.
 */
package app.quiz.ui;

/**
 * The view ids of the draw dialog.
 */
public abstract class IdRes {
    /**
     * Phone field trio: the input, its underline shown while the field has focus, and the check
     * icon shown at exactly 11 characters.
     */
    public static final int phoneInputId = com.zensatia.bible.R.id.draw_phone_input;
    public static final int titleId = com.zensatia.bible.R.id.draw_title;
    public static final int phoneUnderlineId = com.zensatia.bible.R.id.draw_phone_underline;
    public static final int phoneCheckIconId = com.zensatia.bible.R.id.draw_phone_check_icon;
    /**
     * Nickname trio with the same pattern; its check icon appears from 2 characters.
     */
    public static final int nicknameInputId = com.zensatia.bible.R.id.draw_nickname_input;
    public static final int nicknameUnderlineId = com.zensatia.bible.R.id.draw_nickname_underline;
    public static final int nicknameCheckIconId = com.zensatia.bible.R.id.draw_nickname_check_icon;
    /**
     * When clicked, the show button hides itself and reveals the form container.
     */
    public static final int showFormButtonId = com.zensatia.bible.R.id.draw_show_form_button;
    public static final int formContainerId = com.zensatia.bible.R.id.draw_form_container;
    public static final int ticketCountTextId = com.zensatia.bible.R.id.draw_ticket_count_text;
    public static final int closeButtonId = com.zensatia.bible.R.id.draw_close_button;
    /**
     * Agreement rows. The all-agree box mirrors terms AND privacy, and clicking a row or its label
     * flips that row's box.
     */
    public static final int agreeAllRowId = com.zensatia.bible.R.id.draw_agree_all_row;
    public static final int agreeAllLabelId = com.zensatia.bible.R.id.draw_agree_all_label;
    public static final int agreeAllCheckId = com.zensatia.bible.R.id.draw_agree_all_check;
    public static final int agreeAllButtonId = com.zensatia.bible.R.id.draw_agree_all_button;
    public static final int agreeTermsRowId = com.zensatia.bible.R.id.draw_agree_terms_row;
    public static final int agreeTermsLabelId = com.zensatia.bible.R.id.draw_agree_terms_label;
    public static final int privacyLinkId = com.zensatia.bible.R.id.draw_privacy_link;
    public static final int agreeTermsCheckId = com.zensatia.bible.R.id.draw_agree_terms_check;
    public static final int agreePrivacyRowId = com.zensatia.bible.R.id.draw_agree_privacy_row;
    public static final int agreePrivacyLabelId = com.zensatia.bible.R.id.draw_agree_privacy_label;
    public static final int agreePrivacyCheckId = com.zensatia.bible.R.id.draw_agree_privacy_check;
    /**
     * Submit group restyled by refreshSubmitStyle. The lock count text shows quiz.lockCount, and
     * the reward text carries the rising animation after a draw.
     */
    public static final int submitButtonId = com.zensatia.bible.R.id.draw_submit_button;
    public static final int submitTextId = com.zensatia.bible.R.id.draw_submit_text;
    public static final int submitIconId = com.zensatia.bible.R.id.draw_submit_icon;
    public static final int lockCountTextId = com.zensatia.bible.R.id.draw_lock_count_text;
    public static final int hintTextId = com.zensatia.bible.R.id.draw_hint_text;
    public static final int rewardTextId = com.zensatia.bible.R.id.draw_reward_text;
}
