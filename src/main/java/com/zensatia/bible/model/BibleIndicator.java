/*
 * Value holder for a position: database index and name, bible, book title, chapter and verse.
 */
package com.zensatia.bible.model;

public class BibleIndicator {
	public int dbIndex;
	public String db;
	public String bible;
	public String title;
	public int chapter;
	public int verse;
	
	public BibleIndicator(int dbIndex, String db, String bible, String title,
			int chapter, int verse) {
		super();
		this.dbIndex = dbIndex;
		this.db = db;
		this.bible = bible;
		this.title = title;
		this.chapter = chapter;
		this.verse = verse;
	}
	
	/**
	 * Takes the text before the first dot, keeps its last underscore-separated part and
	 * upper-cases it, so "x_y_abc.db" gives "ABC"; a null db ends in the catch and yields null.
	 */
	public String getCode() {
		try {
			String[] s = db.split("\\.");
			String[] code = s[0].split("_");
			return code[code.length - 1].toUpperCase();
		} catch (Exception e) {
			return null;
		}
	}
	
}
