/*
 * Holds the bookmarks for one book of one bible: a list of chapter and verse items plus a separate
 * most recent position. The list is created only on the first add, so until then lookups return
 * null or false. Items compare by chapter and verse only, which keeps duplicates out of the list
 * and lets remove find an item by its position.
 */
package com.zensatia.bible.model;

import java.util.ArrayList;

public class Bookmark {
	private static final String TAG = "Bookmark";
	
	public final String bible;
	public final String title;
	private BookmarkItem recent;
	private ArrayList<BookmarkItem> items;
	
	public Bookmark(String bible, String title) {
		super();
		this.bible = bible;
		this.title = title;
	}
	
	@SuppressWarnings("unused")
	private void dump() {
		StringBuilder sb = new StringBuilder();
		sb.append("bible:");
		sb.append(bible);
		sb.append("\n");
		sb.append("title:");
		sb.append(title);
		sb.append("\n");
		if (recent != null) {
			sb.append("recent item ####");
			sb.append("\n");
			sb.append(recent.toString());
			sb.append("\n");
		}
		if (items != null) {
			sb.append("item list ####");
			for(BookmarkItem item : items) {
				sb.append(item.toString());
				sb.append("\n");
			}
		}
	}
	
	public boolean add(int chapter, int verse) {
		if (items == null) {
			items = new ArrayList<BookmarkItem>();
		}
		BookmarkItem item = new BookmarkItem(chapter, verse, false);
		// contains relies on BookmarkItem.equals, so a chapter and verse already present is
		// rejected whatever its recent flag.
		if (!items.contains(item)) {
			items.add(item);
			return true;
		}
		return false;
	}
	
	public void clear() {
		if (items != null) {
			items.clear();
		}
	}
	
	public BookmarkItem get(int chapter, int verse) {
		if (items == null) {
			return null;
		}
		
		for(BookmarkItem item : items) {
			if (item.chapter == chapter
					&& item.verse == verse) {
				return item;
			}
		}
		
		return null;
	}

	/**
	 * Returns null rather than an empty array, both before any add and when the chapter has no
	 * items.
	 */
	public BookmarkItem[] get(int chapter) {
		if (items == null) {
			return null;
		}
	
		ArrayList<BookmarkItem> subitems = new ArrayList<BookmarkItem>();
	
		for(BookmarkItem item : items) {
			if (item.chapter == chapter) {
				subitems.add(item);
			}
		}
	
		if (subitems.size() == 0) {
			return null;
		}
	
		return subitems.toArray(new BookmarkItem[0]);
	}
	
	public BookmarkItem[] getAll() {
		if (items == null) {
			return null;
		}
		
		return items.toArray(new BookmarkItem[0]);
	}
	
	public BookmarkItem getRecentItem() {
		return recent;
	}
	
	public boolean remove(int chapter, int verse) {
		if (items == null) {
			return false;
		}
		// When get finds nothing it returns null, and removing null returns false because add
		// never puts null into the list.
		return items.remove(get(chapter, verse));
	}
	
	/**
	 * Replaces the recent position, which is kept apart from the list and flagged as recent.
	 */
	public void setRecentItem(int chapter, int verse) {
		recent = new BookmarkItem(chapter, verse, true);
	}
}
