/*
 * Gives the gift box and its rows short names for string resource IDs from the app's generated R
 * class: the phone hints, the empty-list texts, the status and subtitle labels, and the people and
 * elapsed-time texts. The class is abstract and holds only static constants, so it is only read.
 * Each value equals the R.string field it copies. A renamed or removed string fails to compile
 * here.
 */
package app.quiz.ui;

/**
 * The texts of the gift box and its rows.
 */
public abstract class ResString {
    public static final int phoneHint = com.zensatia.bible.R.string.quiz_phone_hint;
    public static final int phoneHintFocused = com.zensatia.bible.R.string.quiz_phone_hint_focused;
    public static final int noWinnersText = com.zensatia.bible.R.string.quiz_no_winners;
    public static final int noSearchResultText = com.zensatia.bible.R.string.quiz_no_search_result;
    public static final int openStatus = com.zensatia.bible.R.string.quiz_status_open;
    public static final int openSub = com.zensatia.bible.R.string.quiz_sub_open;
    public static final int finishStatus = com.zensatia.bible.R.string.quiz_status_finish;
    public static final int expiredStatus = com.zensatia.bible.R.string.quiz_status_expired;
    public static final int waitStatus = com.zensatia.bible.R.string.quiz_status_wait;
    public static final int resultSub = com.zensatia.bible.R.string.quiz_sub_result;
    public static final int unlockedStatus = com.zensatia.bible.R.string.quiz_status_unlocked;
    public static final int lockedStatus = com.zensatia.bible.R.string.quiz_status_locked;
    /**
     * Named as a suffix here, but it is the limit-people string.
     */
    public static final int peopleSuffix = com.zensatia.bible.R.string.quiz_limit_people;
    public static final int hoursAgo = com.zensatia.bible.R.string.quiz_hours_ago;
    public static final int minutesAgo = com.zensatia.bible.R.string.quiz_minutes_ago;
}
