/*
 * Exercises the main reading screen in a fixed 360x720 dp window, so the verse list lays out a
 * predictable set of rows. The first test stores a book, chapter and verse position plus a
 * secondary bible database in preferences, and reopens the database manager so it uses them. It
 * then checks the title, the text shown in both languages, the read count, the next button and the
 * note dialog opened from a verse's clickable span. The second test turns shuffle on and accepts
 * only the passage starts listed in its pattern.
 */
package com.zensatia.bible.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.bible.R;
import com.zensatia.bible.helper.BibleDatabaseManager;
import com.zensatia.lib.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class MainActivityTest {

    /**
     * Joins the text of each laid-out row's content view, one per line. Rows without that view,
     * such as headers, are skipped. Only attached children are visited, so rows outside the window
     * never appear in the result.
     */
    private static String texts(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.content_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.content);
            if (content != null) {
                sb.append(content.getText()).append('\n');
            }
        }
        return sb.toString();
    }

    @Test
    public void showsTheSavedPositionWithTheSubBibleAndMarksItRead() {
        Context context = RuntimeEnvironment.getApplication();
        Utils.saveString(context, "CURRENT_CAT", "John");
        Utils.saveInt(context, "CURRENT_CHAPTER", 3);
        Utils.saveInt(context, "CURRENT_VERSE", 16);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_sub_bible", "kor_krv.db").putString("pref_chapter_display_count", "1").commit();
        // The manager is a singleton obtained through getInstance, so reopen() is called after
        // "pref_sub_bible" changes to have it open the Korean database just chosen.
        BibleDatabaseManager.getInstance(context).reopen();

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            assertEquals("John 3", ((TextView) activity.findViewById(R.id.title)).getText().toString());
            String shown = texts(activity);
            assertTrue(shown, shown.contains("For God so loved the world") && shown.contains("하나님이 세상을 이처럼 사랑하사"));
            // Showing John 3:16 with one chapter per screen counts exactly one verse of John as
            // read.
            assertEquals(1, BibleDatabaseManager.getInstance(context).getBibleDb().countReadVerses("John"));

            activity.findViewById(R.id.nextButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // nextButton moves the saved verse one step, from 16 to 17, and the next verse's text
            // is now among the shown rows.
            assertEquals(17, Utils.getInt(context, "CURRENT_VERSE", 0));
            assertTrue(texts(activity).contains("For God sent not his Son"));

            // a verse's note marker shows its note
            activity.adapter.selectVerse("Genesis", 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = activity.findViewById(R.id.content_list);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView verse = list.getChildAt(i).findViewById(R.id.content);
                if (verse != null && verse.getText().toString().startsWith("In the beginning")) {
                    Spanned text = (Spanned) verse.getText();
                    // The first ClickableSpan on the Genesis 1:1 row is its note marker. Calling
                    // onClick on it directly does what a tap on the marker would, and opens the
                    // note dialog checked below.
                    text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(verse);
                }
            }
            TextView note = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("Or, In the beginning when God created", note.getText().toString());
        }
    }

    @Test
    public void shuffleStartsAtTheFirstVerseOfAPassage() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_shuffle", true).commit();

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            String position = Utils.getString(context, "CURRENT_CAT", "") + " "
                    + Utils.getInt(context, "CURRENT_CHAPTER", 0) + ":" + Utils.getInt(context, "CURRENT_VERSE", 0);
            // Only these five positions pass, so shuffle has to land on a passage's first verse
            // and not on an arbitrary verse.
            assertTrue(position, position.matches("Genesis 1:1|Psalms 1:1|John 3:16|Genesis 2:7|John 1:1"));
        }
    }
}
