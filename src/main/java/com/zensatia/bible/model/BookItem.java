/*
 * Describes one book by its id, category, title, abbreviation, and chapter and verse totals, and
 * can build itself from the current row of a database cursor.
 */
package com.zensatia.bible.model;

import android.database.Cursor;

public class BookItem {
	public long id;
	public String cat;
	public String title;
	public String abb;
	public int total_chapter;
	public int total_verse;
	
	public BookItem(long id, String cat, String title, String abb,
			int total_chapter, int total_verse) {
		super();
		this.id = id;
		this.cat = cat;
		this.title = title;
		this.abb = abb;
		this.total_chapter = total_chapter;
		this.total_verse = total_verse;
	}	
	
	/**
	 * The cursor must already sit on a row; columns are looked up by name, and the "category"
	 * column fills cat.
	 */
	public static BookItem createFrom(Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndex("id"));
		String cat = cursor.getString(cursor.getColumnIndex("category"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		String abb = cursor.getString(cursor.getColumnIndex("abb"));
		int total_chapter = cursor.getInt(cursor.getColumnIndex("total_chapter"));
		int total_verse = cursor.getInt(cursor.getColumnIndex("total_verse"));
		
		return new BookItem(id, cat, title, abb, total_chapter, total_verse);
	}
	
}
