/*
 * Title, chapter, and start and end verse; the numbers default to -1.
 */
package com.zensatia.bible.model;

public class BibleContents {
	public String title = null;
	public int chapter = -1;
	public int verse_s = -1;
	public int verse_e = -1;

}
