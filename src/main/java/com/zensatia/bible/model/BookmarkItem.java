/*
 * Immutable chapter and verse position with a recent flag; equality and the hash use only the
 * chapter and verse.
 */
package com.zensatia.bible.model;

public class BookmarkItem {
	public final int chapter;
	public final int verse;
	public final boolean recent;
	
	public BookmarkItem(int chapter, int verse, boolean recent) {
		super();
		this.chapter = chapter;
		this.verse = verse;
		this.recent = recent;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		
		if (o instanceof BookmarkItem) {
			BookmarkItem item = (BookmarkItem)o;
			if (item.chapter == this.chapter
					&& item.verse == this.verse) {
				return true;
			}
		}
		
		return false;
	}

	@Override
	public int hashCode() {
		// Leaving the flag out keeps the hash consistent with equals; chapter 3, verse 16 gives
		// 31*3+16 = 109.
		return 31 * chapter + verse;
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("### BookmarkItem");
		sb.append("chapter:");
		sb.append(chapter);
		sb.append(",verse:");
		sb.append(verse);
		sb.append(",recent:");
		sb.append(recent);
		return sb.toString();
	}
	
}
