/*
 * Checks the startup work the application object has already done by the time each Robolectric
 * test runs, and the random passage it loads. The first test only inspects results: both bundled
 * Bible databases are in place, the processed version code is recorded, the chapter is set, five
 * content items are loaded and ScreenOnMonitor was started. The second test switches the preferred
 * Bible and reopens the database manager. It then checks that a random pick is a run of
 * consecutive verses from a single book.
 */
package com.zensatia.bible.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.zensatia.bible.model.ContentItem;
import com.zensatia.bible.service.ScreenOnMonitor;
import com.zensatia.lib.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import androidx.preference.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class WApplicationTest {

    @Test
    public void startCopiesTheBiblesLoadsThePassagesAndStartsTheMonitor() {
        WApplication app = (WApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getDatabasePath("eng_kjv.db").exists());
        assertTrue(app.getDatabasePath("kor_krv.db").exists());
        // The stored processed version code must equal the app's own version code, which marks
        // first-run processing as done; -1 is only the default for a missing key and fails the
        // comparison.
        assertEquals(Utils.getVersionCode(app), Utils.getInt(app, "PROCESSED_VERSION_CODE", -1));
        assertEquals(1, Utils.getInt(app, "CURRENT_CHAPTER", -1));
        assertEquals(5, WApplication.contents.size());
        assertEquals(ScreenOnMonitor.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void randomContentsAreOnePassageInTheCurrentBible() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() rather than apply() so the preference is written synchronously before the
        // manager reopens and reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_bible", "kor_krv.db").commit();
        com.zensatia.bible.helper.BibleDatabaseManager.getInstance(context).reopen();

        List items = WApplication.loadRandomContents(context);

        ContentItem first = (ContentItem) items.get(0);
        assertTrue(first.title.matches("창세기|시편|요한복음"));
        // Item i must be the i-th verse after the first in the same book: if the first is verse
        // 10, the third (i = 2) must be verse 12.
        for (int i = 1; i < items.size(); i++) {
            ContentItem item = (ContentItem) items.get(i);
            assertEquals(first.title, item.title);
            assertEquals(first.verse + i, item.verse);
        }
    }
}
