/*
 * Represents one verse row and its text. The constructor turns each inline note marked by
 * __SNOTE__ and __ENOTE__ into a numbered link that carries the note text, collects the notes into
 * the notes list and wraps the result in a div. getContents then trims the text, may swap a term,
 * and either strips those links and parses the remaining HTML to plain text or returns the
 * marked-up text.
 */
package com.zensatia.bible.model;

import android.database.Cursor;
import android.text.Html;

import com.zensatia.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import config.AppSettings;

public class ContentItem {
	public long id;
	public String title;
	public int chapter;
	public int verse;
	public String contents;
	public int book_pos;
	public List<String> notes;
	
	public ContentItem(long id, String title, int chapter, int verse, String contents, int bookPos) {
		super();
		this.id = id;
		this.title = title;
		this.chapter = chapter;
		this.verse = verse;
		this.book_pos = bookPos;
		this.contents = contents;
		// notes stays null when the text contains no note marker.
		if (!Utils.isEmpty(this.contents) && this.contents.contains("__SNOTE__")) {
			this.notes = new ArrayList<String>();
			int index = 0;
			while (this.contents.contains("__SNOTE__")) {
				int start = this.contents.indexOf("__SNOTE__");
				int end = this.contents.indexOf("__ENOTE__");
				// 9 is the length of "__SNOTE__". For example, "a__SNOTE__x__ENOTE__b" yields the
				// note "x" and becomes "a<a href='#0__CONT__x'><img src='__IMG__'/></a>b".
				String content = this.contents.substring(start + 9, end);
				this.notes.add(content);
				// replace rewrites every identical copy of the note at once, so a repeated note
				// adds one entry and one index.
				this.contents = this.contents.replace("__SNOTE__" + content + "__ENOTE__", "<a href='#" + index + "__CONT__" + content + "'><img src='__IMG__'/></a>");
				index++;
			}	
			this.contents = String.format("<div>%s</div>", this.contents);
		}
	}
	
	public static ContentItem createFrom(Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndex("id"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		int chapter = cursor.getInt(cursor.getColumnIndex("chapter"));
		int verse = cursor.getInt(cursor.getColumnIndex("verse"));
		String contents = cursor.getString(cursor.getColumnIndex("contents"));
		int bookPos = cursor.getInt(cursor.getColumnIndex("book_pos"));
		
		return new ContentItem(id, title, chapter, verse, contents, bookPos);
	}
	
	/**
	 * Takes the text from the first "<a" through the first "</a>", removes every copy of it, and
	 * repeats while "<a" remains, which deletes the links together with their content.
	 */
	private String removeATagContents(String target) {
		if (Utils.isEmpty(target)) {
			return target;
		}
		
		String ret = target;
		while (ret.contains("<a")) {
			int start = ret.indexOf("<a");
			int end = ret.indexOf("</a>") + 4;
			String content = ret.substring(start, end);
			ret = ret.replace(content, "");
		}
		
		return ret;
	}
	
	public String getChapterInfo() {
		return chapter + " : " + verse;
	}
	
	public String getContents() {
		return getContents(true);
	}
	
	public String getVerseSpecByCoverage(String coverage) {
		return ContentItem.getVerseSpecByCoverage(chapter, verse, coverage);
	}
	
	/**
	 * Coverage "title" gives chapter and verse, for example 3:16; any other value, including null,
	 * gives only the verse, for example 16.
	 */
	public static String getVerseSpecByCoverage( int chapter,  int verse,  String coverage) {
		if ("title".equals(coverage)) {
			return chapter + ":" + verse;
		} else {
			return Integer.toString(verse);
		}
	}
	
	public String getContents(boolean removeHtmlTag) {
		if (Utils.isEmpty(contents)) {
			return contents;
		}
		
		// Trailing spaces and newlines are dropped first.
		String ret = contents.replaceAll("[ \n]+$", "");
		// When the setting is on, replaces 세례 with 침례, but skips the whole text if it contains
		// 돌세례.
		if (AppSettings.replaceBaptismTerm
				&& ret.contains("돌세례") == false) {
			ret = ret.replaceAll("세례", "침례");
		}
		if (removeHtmlTag) {
			ret = removeATagContents(ret);
			// Once the links are gone, the remaining HTML is parsed to plain text and trimmed.
			return Html.fromHtml(ret).toString().trim();
		} else {
			return ret.trim();
		}
	}
}
