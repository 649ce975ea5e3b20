/*
 * Keeps verse favorites as rows in the bookmark database that BibleDatabaseManager provides.
 * getInstance hands out one shared instance, and each method fetches the database again on every
 * call. addFavorite and removeFavorite first call isFavorite, so adding a verse that is already a
 * favorite, or removing one that is not, returns false and leaves the database unchanged. Each
 * successful change logs an analytics event.
 */
package com.zensatia.bible.helper;

import android.content.Context;
import android.database.Cursor;

import com.zensatia.bible.model.ContentItem;
import com.zensatia.lib.utils.Utils;

public class FavoriteManager {
	private static FavoriteManager instance = null;
	private Context context = null;
	
	public FavoriteManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Only the first caller's context is stored; contexts passed on later calls are ignored.
	 */
	public synchronized static FavoriteManager getInstance(Context context) {
		if (instance == null) {
			instance = new FavoriteManager(context);
		}
		return instance;
	}

	public boolean addFavorite(String book, int chapter, int verse) {
		if (isFavorite(book, chapter, verse)) {
			return false;
		}
		
		BibleDatabaseManager dbManager = BibleDatabaseManager.getInstance(context);
		BibleDatabase bibleDb = dbManager.getBookmarkDb();
		// Chapter and verse are stored as strings, with an empty string and 0 filling the
		// remaining columns.
		bibleDb.insertItem(book, Integer.toString(chapter), Integer.toString(verse), "", 0);
		Utils.logAnalyticsEvent(context, "FAVORITE_SET");
		return true;
	}
	
	public int getFavoriteCount() {
		BibleDatabaseManager dbManager = BibleDatabaseManager.getInstance(context);
		BibleDatabase bibleDb = dbManager.getBookmarkDb();
	
		Cursor cursor = null;
		int count = 0;
		// Counts every row of the bookmark database; a null cursor yields 0.
		cursor = bibleDb.queryAll();
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
	
		return count;
	}
	
	public boolean isFavorite(String book, int chapter, int verse) {
		BibleDatabaseManager dbManager = BibleDatabaseManager.getInstance(context);
		BibleDatabase bibleDb = dbManager.getBookmarkDb();
	
		Cursor cursor = null;
		try {
			cursor = bibleDb.queryVerse(book, chapter, verse);
			cursor.moveToFirst();
		
			// True when at least one row matches; the finally block closes the cursor on both the
			// normal and the exception path.
			return cursor.getCount() > 0;
		} finally {
			if (cursor != null) cursor.close();
		}
	}
	
	public boolean removeFavorite(String book, int chapter, int verse) {
		if (isFavorite(book, chapter, verse) == false) {
			return false;
		}
		
		BibleDatabaseManager dbManager = BibleDatabaseManager.getInstance(context);
		BibleDatabase bibleDb = dbManager.getBookmarkDb();
	
		// The check above guarantees a match, so the first matching row supplies the id to delete.
		Cursor cursor = bibleDb.queryVerse(book, chapter, verse);
		cursor.moveToFirst();
		ContentItem item = ContentItem.createFrom(cursor);
		cursor.close();
		Utils.logAnalyticsEvent(context, "FAVORITE_UNSET");
		return bibleDb.deleteItem(item.id);
	}
}
