/*
 * Keeps one process-wide set of open BibleDatabase handles. They are the main bible named by
 * pref_bible, a sub bible named by pref_sub_bible unless that value is "none", and bookmark.db.
 * The files open in the constructor, so the first getInstance call does the disk work and fixes
 * the Context used from then on. reopen closes and reopens them with the current preferences and
 * keeps the instance. release closes them and clears the singleton, so the next getInstance builds
 * a new one. Getters return null after closeDatabases, and getSubBibleDb also returns null when no
 * sub bible is set.
 */
package com.zensatia.bible.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import com.zensatia.bible.R;

public class BibleDatabaseManager {
    private static BibleDatabaseManager instance;
    private Context context;
    private BibleDatabase bibleDb;
    private BibleDatabase subBibleDb;
    private BibleDatabase bookmarkDb;

    private BibleDatabaseManager(Context context) {
        this.context = context;
        openDatabases();
    }

    public static synchronized BibleDatabaseManager getInstance(Context context) {
        if(instance == null) {
            instance = new BibleDatabaseManager(context);
        }
        return instance;
    }

    private void openDatabases() {
        Context context = this.context;
        Resources res = context.getResources();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // main bible
        String bibleFileName = pref.getString("pref_bible", res.getString(R.string.default_bible_name));
        String subBibleFileName = pref.getString("pref_sub_bible", res.getString(R.string.subBibleNone));

        this.bibleDb = new BibleDatabase(context, bibleFileName);
        this.bibleDb.open();

        // sub bible
        if(!"none".equals(subBibleFileName)) {
            this.subBibleDb = new BibleDatabase(context, subBibleFileName);
            this.subBibleDb.open();
        }

        // bookmark
        this.bookmarkDb = new BibleDatabase(context, "bookmark.db");
        this.bookmarkDb.open();
    }

    public void closeDatabases() {

        if(this.bibleDb != null) {
            this.bibleDb.close();
        }

        if(this.subBibleDb != null) {
            this.subBibleDb.close();
        }

        if(this.bookmarkDb != null) {
            this.bookmarkDb.close();
        }

        // The fields are cleared so the getters return null rather than closed handles.
        this.bookmarkDb = null;
        this.bibleDb = null;
        this.subBibleDb = null;
    }

    /**
     * Synchronized like getInstance, so clearing the singleton cannot interleave with creating it.
     */
    public synchronized void release() {
        this.closeDatabases();
        instance = null;
    }

    public BibleDatabase getBookmarkDb() {
        return bookmarkDb;
    }

    public BibleDatabase getBibleDb() {
        return bibleDb;
    }

    public BibleDatabase getSubBibleDb() {
        return subBibleDb;
    }

    public void reopen() {
        this.closeDatabases();
        this.openDatabases();
    }
}
