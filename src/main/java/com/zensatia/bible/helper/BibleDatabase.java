/*
 * Wraps one SQLite database file named by the caller, holding verse rows in book_contents and book
 * metadata in books. open must run after construction and before any query, since the handle is
 * only assigned there; close shuts it and clears the read-status store. Read state is not kept in
 * the tables but per row id in a ReadStatusManager made for the same file name. Title lookups
 * expand a title into its TitleMapper aliases joined with OR, then AND any chapter, verse or book
 * position filters. Cursors from the filtered lookups come back on their first row, and callers
 * close them.
 */
package com.zensatia.bible.helper;

import config.AppSettings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zensatia.bible.model.TitleMapper;
import com.zensatia.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BibleDatabase {
    private BibleOpenHelper helper;
    /**
     * Null until open() assigns it.
     */
    protected SQLiteDatabase db;
    private final Context context;
    /**
     * Read state per book_contents id for this database name, kept apart from the SQLite tables.
     */
    private ReadStatusManager readStatus;

    /**
     * Creates both tables on first open. chapter and verse are text columns, so integer arguments
     * are bound as strings and compared as text.
     */
    private static class BibleOpenHelper extends SQLiteOpenHelper {

        public BibleOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Any SQL error is swallowed, which leaves whatever tables were already made.
            try {
                String sql = "create table book_contents (id integer primary key autoincrement, " +
                        "title text  , " +
                        "chapter text  , " +
                        "verse text  , " +
                        "contents text  , " +
                        "book_pos integer  );";
                db.execSQL(sql);
                sql = "create table books (id integer primary key autoincrement, " +
                        "pos integer  , " +
                        "category text  , " +
                        "title text  , " +
                        "abb text  , " +
                        "total_chapter text  , " +
                        "total_verse text  );";
                db.execSQL(sql);
            } catch(Exception e) {}
        }

        /**
         * With the version fixed at 1 in the constructor, this runs only if that number is raised.
         * It drops both tables and rebuilds them empty through onCreate.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("DBHelper", "Upgrading from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            try {
                db.execSQL("DROP TABLE IF EXISTS book_contents;");
                db.execSQL("DROP TABLE IF EXISTS books;");
            } catch(Exception e) {}

            onCreate(db);
        }
    }

    /**
     * Only builds the helper and the read-status store; no file is opened until open().
     */
    public BibleDatabase(Context context, String dbName) {
        this.context = context;
        this.helper = new BibleOpenHelper(context, dbName, null, 1);
        this.readStatus = new ReadStatusManager(context, dbName);
    }

    /**
     * Needs open() first. Returns the new row id, or -1 when SQLite rejects the insert.
     */
    public long insertItem(String title, String chapter, String verse, String contents, Integer bookPos) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("chapter", chapter);
        values.put("verse", verse);
        values.put("contents", contents);
        values.put("book_pos", bookPos);
        return db.insert("book_contents", null, values);
    }

    /**
     * Closes the handle before clearing read-status state; calling this before open() throws
     * because db is null.
     */
    public void close() {
        db.close();
        this.readStatus.clear();
    }

    public Cursor queryAll() {
        return db.query("book_contents", new String[]{"id", "title", "chapter", "verse", "contents", "book_pos"}, null, null, null, null, null);
    }

    public Cursor queryBooks() {
        return db.query("books", new String[]{"id", "pos", "category", "title", "abb", "total_chapter", "total_verse"}, null, null, null, null, null);
    }

    /**
     * Grouping by chapter yields one row per distinct chapter, so the row count is the chapter
     * count: rows for chapters 1, 1 and 2 give 2. This matches the exact title only, with no alias
     * expansion.
     */
    public int countChapters(String title) {
        String sql = "title = ?";
        Cursor c = db.query("book_contents", new String[]{"chapter"}, sql, new String[]{String.valueOf(title)}, "chapter", null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Builds 'title=? AND chapter=?' and counts the matching rows. For example, title X and
     * chapter 3 bind ['X', '3'].
     */
    public int countChapterVerses(String title, int chapter) {
        List<String> columns = new ArrayList();
        columns.add("title");
        columns.add("chapter");

        List<String> parameters = new ArrayList();
        parameters.add(title);
        parameters.add(Integer.toString(chapter));

        String sql = null;
        for(String column : columns) {
            if(!Utils.isEmpty(sql)) {
                sql = sql + " AND " + column + "=?";
            } else {
                sql = column + "=?";
            }
        }

        String[] params = null;
        if(parameters.size() > 0) {
            params = parameters.toArray(new String[0]);
        }
        Cursor c = db.query("book_contents", new String[]{"verse"}, sql, params, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * The numeric id is written straight into the WHERE text. The cursor may be empty, so check
     * its count before reading.
     */
    public Cursor getContentById(long id) {
        String sql = "id = " +  id;
        Cursor cursor = db.query("book_contents", new String[]{"id", "title", "chapter", "verse", "contents", "book_pos"}, sql, null, null, null, null);
        if(cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * A verse of -1 drops the verse filter, so every verse row of the chapter is returned.
     */
    public Cursor queryChapter(String title, int chapter) {
        return queryContents(title, chapter, -1, -1);
    }

    /**
     * A book_pos of -1 leaves the book position unfiltered.
     */
    public Cursor queryVerse(String title, int chapter, int verse) {
        return queryContents(title, chapter, verse, -1);
    }

    public Cursor queryContents(String title, int chapter, int verse, int book_pos) {
        List<String> columns = new ArrayList();
        List<String> parameters = new ArrayList();
        String sql = null;

        // Each alias becomes its own 'title=?' term. The group is parenthesised so the later AND
        // filters apply to the whole OR group.
        String[] aliases = TitleMapper.getTitles(title);
        for(int i = 0; i < aliases.length; i++) {
            String alias = aliases[i];
            if(!Utils.isEmpty(sql)) {
                sql += " OR title=?";
            } else {
                sql = "title=?";
            }
            parameters.add(alias);
        }

        if(!Utils.isEmpty(sql)) {
            sql = "( " + sql + " )";
        }

        if(chapter >= 0) {
            columns.add("chapter");
            parameters.add(Integer.toString(chapter));
        }

        if(verse >= 0) {
            columns.add("verse");
            parameters.add(Integer.toString(verse));
        }

        if(book_pos >= 0) {
            columns.add("book_pos");
            parameters.add(Integer.toString(book_pos));
        }

        // Example: aliases A and B with chapter 3 and verse -1 give '( title=? OR title=? ) AND
        // chapter=?' with params [A, B, 3]. With no aliases, the first filter column starts the
        // clause. With no aliases and no filters, sql stays null and the whole table is returned.
        for(String column : columns) {
            if(!Utils.isEmpty(sql)) {
                sql = sql + " AND " + column + "=?";
            } else {
                sql = column + "=?";
            }
        }

        // params stays null when nothing is bound, so it matches a selection without placeholders.
        String[] params = null;
        if(parameters.size() > 0) {
            params = parameters.toArray(new String[0]);
        }

        Cursor cursor = db.query("book_contents",
                new String[]{"id", "title", "chapter", "verse", "contents", "book_pos"},
                sql, params, null, null, null);

        if(cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    /**
     * Case-insensitive substring match on contents. The query is wrapped in % on both sides, but
     * any % or _ inside it still acts as a LIKE wildcard.
     */
    public Cursor search(String query) {
        String whereSql = "contents LIKE ? COLLATE NOCASE";
        String[] whereArgs = new String[]{"%" + query + "%"};
        // Only with AppSettings.koreanSearchEnabled: a query containing the term in this check is
        // rewritten twice, each spelling swapped for the other, and both patterns are bound. A
        // query with the term in the second check, but without the longer word that contains it,
        // replaces the selection with a fixed literal pattern and no arguments.
        if(query.contains("침례") && AppSettings.koreanSearchEnabled) {
            String safeQuery1 = query.replaceAll("세례", "침례");
            String safeQuery2 = query.replaceAll("침례", "세례");
            whereSql = "contents LIKE ? COLLATE NOCASE OR contents LIKE ? COLLATE NOCASE" +
                    " AND contents NOT LIKE '%돌세례%' COLLATE NOCASE";
            whereArgs = new String[]{"%" + safeQuery1 + "%", "%" + safeQuery2 + "%"};
        } else if(query.contains("세례") && AppSettings.koreanSearchEnabled) {
            if(!query.contains("돌세례")) {
                whereSql = "contents LIKE '%성경에없는구절검색%' COLLATE NOCASE";
                whereArgs = null;
            }
        }

        Cursor cursor = db.query("book_contents",
                new String[]{"id", "title", "chapter", "verse", "contents", "book_pos"},
                whereSql, whereArgs, null, null, null);

        if(cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    /**
     * ContentItem을 읽음 처리
     */
    public int touch(long id) {
        // A negative id marks every row in book_contents as read, one markAsRead per row, and
        // returns 1; 0 comes back only if the query yields no cursor. A non-negative id is marked
        // without checking that the row exists.
        if (id < 0) {
            Cursor cursor = db.query("book_contents",
                    new String[]{"id"},
                    null, null, null, null, null);

            if (cursor != null) {
                int count = cursor.getCount();

                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    long contentId = cursor.getLong(cursor.getColumnIndex("id"));
                    this.readStatus.markAsRead(contentId);
                }

                cursor.close();
                return 1;
            }
        } else {
            this.readStatus.markAsRead(id);
            return 1;
        }

        return 0;
    }

    /**
     * ContentItem을 마지막 읽음 시점을 삭제한다
     */
    public int markContentsUnread(long id) {
        // Always returns 1; the id goes straight to the read-status store.
        this.readStatus.markAsUnread(id);
        return 1;
    }

    /**
     * 맨처음 책은 읽음 처리
     */
    public void markFirstBookRead() {
        // Marks every row with book_pos 1 as read. Only the last row passes true as the second
        // markAsRead argument; earlier rows pass false.
        Cursor cursor = db.query("book_contents",
                new String[]{"id"},
                "book_pos = 1", null, null, null, null);

        if(cursor != null) {
            int count = cursor.getCount();

            for(int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                long contentId = cursor.getLong(cursor.getColumnIndex("id"));
                this.readStatus.markAsRead(contentId, (i == count - 1));
            }

            cursor.close();
        }
    }

    /**
     * Fetches the ids of rows under every alias of the title and checks each against the
     * read-status store. The result is the count of read rows: 10 verse rows with 4 marked read
     * gives 4.
     */
    public int countReadVerses(String title) {
        List<String> parameters = new ArrayList();
        String sql = "";
        String[] aliases = TitleMapper.getTitles(title);
        for(int i = 0; i < aliases.length; i++) {
            String alias = aliases[i];
            if(!Utils.isEmpty(sql)) {
                sql += " OR title=?";
            } else {
                sql = "title=?";
            }
            parameters.add(alias);
        }
        if(!Utils.isEmpty(sql)) {
            sql = "( " + sql + " )";
        }
        String[] params = null;
        if(parameters.size() > 0) {
            params = parameters.toArray(new String[0]);
        }
        Cursor cursor = db.query("book_contents",
                new String[]{"id"},
                sql,
                params, null, null, null);

        int count = cursor.getCount();
        int result = 0;

        for(int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            long contentId = cursor.getLong(cursor.getColumnIndex("id"));
            if(this.readStatus.isRead(contentId)) {
                result++;
            }
        }

        cursor.close();

        return result;
    }

    /**
     * Must precede any query. getWritableDatabase creates the file and runs onCreate on first use.
     */
    public BibleDatabase open() {
        db = helper.getWritableDatabase();
        return this;
    }

    /**
     * True when at least one row was deleted; read-status entries are left as they are.
     */
    public boolean clearAll() {
        return db.delete("book_contents", null, null) > 0;
    }

    /**
     * The id is written into the WHERE text; a null contentId yields 'id = null', which SQL
     * matches to no row.
     */
    public boolean deleteItem(Long contentId) {
        return db.delete("book_contents", "id = " + contentId, null) > 0;
    }
}
