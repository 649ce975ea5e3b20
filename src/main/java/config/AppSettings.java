package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.zensatia.bible.R;
import com.zensatia.bible.helper.BibleDatabase;
import com.zensatia.bible.helper.BibleDatabaseManager;
import com.zensatia.bible.model.BibleIndicator;
import com.zensatia.bible.model.BookItem;
import com.zensatia.bible.model.ThemeSpec;
import com.zensatia.bible.model.TitleMapper;
import com.zensatia.lib.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The settings the screens read, held in static fields. load() fills them from the default
 * preferences; the bible and position getters read the preferences on every call.
 */
public class AppSettings {
    public static boolean isPremium = false;
    public static boolean shuffleEnabled = false;
    // pref_dic "1" shows and searches the second baptism term.
    public static boolean koreanSearchEnabled = false;
    public static boolean replaceBaptismTerm = false;
    public static boolean boldText = false;
    // verse text size; the header is drawn a little smaller
    public static float fontSize = 18;
    public static float headerTextSize = 14;
    public static ThemeSpec theme = new ThemeSpec(0xffffffff);
    // ms to wait after a lock screen before the next one; 0 shows it on every screen-on
    public static int lockCoolTime = 0;
    public static Locale locale = Locale.US;
    public static float pitch = 1.0f;
    public static float speechRate = 1.0f;

    /**
     * Writes every field from scratch, so calling it again is the way to apply changed
     * preferences.
     */
    public static void load(SharedPreferences pref, Context context) {
        Resources res = context.getResources();
        isPremium = pref.getBoolean("pref_profeature", false);
        shuffleEnabled = pref.getBoolean("pref_shuffle", false);
        replaceBaptismTerm = "1".equals(pref.getString("pref_dic", "0"));
        // koreanSearchEnabled always equals replaceBaptismTerm after load; any pref_dic other than
        // "1", including the default "0", turns both off.
        koreanSearchEnabled = replaceBaptismTerm;
        // Font size, lock time, pitch and rate are stored as strings and parsed here. A value that
        // does not parse throws NumberFormatException out of load.
        fontSize = Float.parseFloat(pref.getString("pref_fontsize", res.getString(R.string.fontsize_default)));
        // For example, fontSize 18 gives a header of 14.4; the field's initial 14 is used only
        // before load.
        headerTextSize = fontSize * 0.8f;
        lockCoolTime = Integer.parseInt(pref.getString("pref_lock", res.getString(R.string.pref_lock_default)));
        pitch = Float.parseFloat(pref.getString("pref_tts_pitch", "1.0"));
        speechRate = Float.parseFloat(pref.getString("pref_tts_rate", "1.0"));
        // Derived from the main bible's database value, not from a preference: a value containing
        // kor gives Locale.KOREA and any other gives Locale.US. getBibleIndicator reads the
        // default preferences rather than pref.
        locale = getBibleIndicator(context).db.contains("kor") ? Locale.KOREA : Locale.US;
        theme = loadTheme(context, pref.getString("pref_theme", "0"));
    }

    /**
     * Values below 100 name a colour theme, the others an image theme, as ThemeDialog lists them.
     */
    private static ThemeSpec loadTheme(Context context, String value) {
        Resources res = context.getResources();
        try {
            // For example, "5" looks up the colour resource background_theme_5, and "120" the
            // drawable background_theme_120.
            if (Integer.parseInt(value) < 100) {
                // getIdentifier returns 0 when no resource has that name; the lookup with 0 then
                // throws and is caught below.
                int id = res.getIdentifier("background_theme_" + value, "color", context.getPackageName());
                return new ThemeSpec(ContextCompat.getColor(context, id));
            }
            int id = res.getIdentifier("background_theme_" + value, "drawable", context.getPackageName());
            return new ThemeSpec(ContextCompat.getDrawable(context, id));
        } catch (Exception e) {
            // A non-numeric value or a missing resource falls back to the same theme as the
            // field's initial value.
            return new ThemeSpec(0xffffffff);
        }
    }

    /**
     * ISO 639-2 code of the device language, e.g. "kor" or "eng".
     */
    public static String getLanguage(Context context) {
        // getLocales exists from API 24; getISO3Language throws MissingResourceException for a
        // language with no three-letter code.
        return context.getResources().getConfiguration().getLocales().get(0).getISO3Language();
    }

    public static String getShareLink(Context context) {
        // The link follows the running build's package name.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * The ad time slots chosen in Settings (values of ScheduleOptions.SCHEDULES), or null before
     * the first choice.
     */
    public static String[] getAdSchedules(Context context) {
        List<String> schedules = Utils.getList(context, "AD_SCHEDULES", null);
        return schedules == null ? null : schedules.toArray(new String[0]);
    }

    public static void setAdSchedules(Context context, List<String> schedules) {
        Utils.saveList(context, "AD_SCHEDULES", schedules);
    }

    public static String getAdScheduleSummary(Context context) {
        String[] schedules = getAdSchedules(context);
        // Never chosen gives an empty summary; for example, ["a", "b"] gives "a, b".
        return schedules == null ? "" : String.join(", ", schedules);
    }

    public static String getCopyrightText(Context context) {
        BibleIndicator indicator = getBibleIndicator(context);
        String[] copyrights = context.getResources().getStringArray(R.array.pref_bibles_copyright);
        return indicator.dbIndex >= 0 ? copyrights[indicator.dbIndex] : "";
    }

    /**
     * The main bible (pref_bible) at the saved reading position.
     */
    public static BibleIndicator getBibleIndicator(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // An unset preference falls back to the default_bible_name resource.
        String db = pref.getString("pref_bible", context.getResources().getString(R.string.default_bible_name));
        return getIndicator(context, db, R.array.pref_bibles, R.array.pref_bibles_values);
    }

    /**
     * The sub bible (pref_sub_bible) at the saved reading position, or null when none is set.
     */
    public static BibleIndicator getSubIndicator(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String db = pref.getString("pref_sub_bible", context.getResources().getString(R.string.subBibleNone));
        // Only the literal "none" means no sub bible, so the subBibleNone resource must equal
        // "none" for an unset preference to give null.
        if ("none".equals(db)) {
            return null;
        }
        return getIndicator(context, db, R.array.pref_sub_bibles, R.array.pref_sub_bibles_values);
    }

    private static BibleIndicator getIndicator(Context context, String db, int namesId, int valuesId) {
        Resources res = context.getResources();
        // For example, a value third in the values array gives index 2 and the third display name.
        // An unknown value gives -1 and uses the raw value as the name.
        int index = Arrays.asList(res.getStringArray(valuesId)).indexOf(db);
        String bible = index >= 0 ? res.getStringArray(namesId)[index] : db;
        // Main and sub indicators read the same three position keys, so both point at the same
        // place; a fresh install starts at chapter 1, verse 1 with an empty category.
        return new BibleIndicator(index, db, bible,
                Utils.getString(context, "CURRENT_CAT", ""),
                Utils.getInt(context, "CURRENT_CHAPTER", 1),
                Utils.getInt(context, "CURRENT_VERSE", 1));
    }

    public static int getDbIndex(Context context) {
        // Rereads the preferences and builds a whole indicator on every call.
        return getBibleIndicator(context).dbIndex;
    }

    /**
     * The titles of the main bible's books, in their order.
     */
    public static List<String> getBooks(Context context) {
        // Null spellings keep every book but the favourites row.
        return getBookTitles(BibleDatabaseManager.getInstance(context).getBibleDb(), null);
    }

    /**
     * The book in the sub bible: its title there (any spelling of book); empty when no sub bible
     * is set or the sub bible lacks the book.
     */
    public static List<String> getSubBooks(Context context, String book) {
        BibleDatabase db = BibleDatabaseManager.getInstance(context).getSubBibleDb();
        if (db == null) {
            return new ArrayList<>();
        }
        // A row is kept when its title exactly matches, case included, one of the spellings
        // TitleMapper gives for the book.
        return getBookTitles(db, Arrays.asList(TitleMapper.getTitles(book)));
    }

    /**
     * The "fav" row of the books table is the favourites entry, not a book.
     */
    private static List<String> getBookTitles(BibleDatabase db, List<String> spellings) {
        List<String> titles = new ArrayList<>();
        Cursor c = db.queryBooks();
        while (c.moveToNext()) {
            BookItem book = BookItem.createFrom(c);
            if (!"fav".equals(book.cat) && (spellings == null || spellings.contains(book.title))) {
                titles.add(book.title);
            }
        }
        // Closed once every row is read; titles keep the cursor's row order.
        c.close();
        return titles;
    }
}
