/*
 * One subtitle section with its text, timing and index, all stored as strings.
 */
package com.zensatia.bible.model;

public class SubtitleSection {
	
	public String text;
	public String timestamp;
	public String start;
	public String end;
	public String index;

}
