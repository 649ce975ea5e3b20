/*
 * Keeps bookmarks in memory as a map from '<bibleName>_<title>' keys to Bookmark objects. The map
 * is loaded once from a JSON string stored through Utils under BOOKMARD and written back whole by
 * save. A null bible name in any key means the current pref_bible preference. Most changes save
 * right away, but clearBookmark changes only memory. Lookups return null when the key has no
 * Bookmark.
 */
package com.zensatia.bible.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zensatia.bible.R;
import com.zensatia.bible.model.Bookmark;
import com.zensatia.bible.model.BookmarkItem;
import com.zensatia.lib.utils.Utils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class BookmarkManager {
    private static BookmarkManager instance;
    private final Context context;
    /**
     * Untyped map of String keys to Bookmark values; Gson fills it from the stored JSON, or it
     * starts empty.
     */
    private final HashMap bookmarks;

    private BookmarkManager(Context context) {
        this.context = context;
        // With no stored string the map starts empty. The type token makes Gson build Bookmark
        // values instead of generic maps.
        String json = Utils.getString(this.context, "BOOKMARD", null);
        if(json != null) {
            Type type = new TypeToken<HashMap<String, Bookmark>>(){}.getType();
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            this.bookmarks = gson.fromJson(json, type);
        } else {
            this.bookmarks = new HashMap();
        }
    }

    private String getBibleName() {
        Resources res = context.getResources();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("pref_bible", res.getString(R.string.default_bible_name));
    }

    public static synchronized BookmarkManager getInstance(Context context) {
        if(instance == null) {
            instance = new BookmarkManager(context);
        }
        return instance;
    }

    /**
     * Example: bibleName 'A' and title 'Gen' give 'A_Gen'; a null bibleName takes the preference
     * value.
     */
    private String makeKey(String bibleName, String title) {
        if(bibleName == null) {
            bibleName = getBibleName();
        }
        return bibleName + "_" + title;
    }

    private void save() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(this.bookmarks);
        Utils.saveString(context, "BOOKMARD", json);
    }

    /**
     * Creates the entry for the key on first use. Saves only when b.add returns true.
     */
    public boolean addBookmark(String bibleName, String title, int chapter, int verse) {
        String key = makeKey(bibleName, title);
        Bookmark b = (Bookmark) bookmarks.get(key);
        if(b == null) {
            b = new Bookmark(getBibleName(), title);
            bookmarks.put(key, b);
        }

        boolean result = b.add(chapter, verse);

        if(result) {
            save();
        }

        return result;
    }

    /**
     * Clears the entry in memory without saving, so the stored JSON keeps the old items until a
     * later call saves.
     */
    public void clearBookmark(String bibleName, String title) {
        clearBookmarkWithSave(bibleName, title, false);
    }

    public void clearBookmarkWithSave(String bibleName, String title, boolean andSave) {
        String key = makeKey(bibleName, title);
        Bookmark b = (Bookmark) bookmarks.get(key);
        if(b != null) {
            b.clear();
            if(andSave) {
                save();
            }
        }
    }

    public void clearAll() {
        bookmarks.clear();
        save();
    }

    public BookmarkItem[] getBookmarks(String title) {
        // The bible part of the key comes from the preference. Passing -1 for both chapter and
        // verse returns every item.
        return findBookmarks(null, title, -1, -1);
    }

    /**
     * With both chapter and verse above -1, the result is a one-element array or null. With only
     * chapter above -1, it is that chapter's items; otherwise it is all items, so chapter -1 with
     * verse 5 still returns everything. The result is null when the key has no Bookmark.
     */
    public BookmarkItem[] findBookmarks(String bibleName, String title, int chapter, int verse) {
        String key = makeKey(bibleName, title);
        Bookmark b = (Bookmark) bookmarks.get(key);
        if(b != null) {
            if((chapter > -1) && (verse > -1)) {
                if(b.get(chapter, verse) != null) {
                    return new BookmarkItem[] { b.get(chapter, verse) };
                } else {
                    // not found
                }
            } else if(chapter > -1) {
                return b.get(chapter);
            } else {
                return b.getAll();
            }
        } else {
            // not found
        }

        return null;
    }

    public BookmarkItem[] getBookmarksWithRecent(String title, boolean withRecent) {
        BookmarkItem[] items = this.getBookmarks(title);

        // With withRecent set, the recent item goes at index 0, ahead of the bookmarks; without
        // a recent item the bookmarks are returned as they are.
        if(withRecent) {
            BookmarkItem recent = this.getRecentItem(title);

            if(recent != null) {
                if(items == null) {
                    return new BookmarkItem[]{recent};
                } else {
                    int length = items.length;
                    // Example: two bookmarks give a three-slot array, with the recent item at 0
                    // and the bookmarks at 1 and 2.
                    BookmarkItem[] list = new BookmarkItem[length + 1];
                    list[0] = recent;

                    // Copy the elements from "items" to "list" after the recent item
                    System.arraycopy( items, 0, list, 1, length);

                    return list;
                }
            } else {
                return items;
            }
        } else {
            return items;
        }
    }

    public BookmarkItem getRecentItem(String title) {
        String key = makeKey(null, title);
        Bookmark b = (Bookmark) bookmarks.get(key);
        if(b != null) {
            return b.getRecentItem();
        } else {
            return null;
        }
    }

    public boolean hasBookmark(String title, int chapter, int verse) {
        // True whenever findBookmarks returns non-null under the current bible; with both
        // arguments above -1 that means an exact chapter and verse match.
        return findBookmarks(null, title, chapter, verse) != null;
    }

    public boolean removeBookmark(String title, int chapter, int verse) {
        return removeBookmarkFor(null, title, chapter, verse);
    }

    /**
     * Saves only when b.remove returns true, and returns false when the key has no entry.
     */
    public boolean removeBookmarkFor(String bibleName, String title, int chapter, int verse) {
        String key = makeKey(bibleName, title);
        Bookmark b = (Bookmark) bookmarks.get(key);
        if(b != null) {
            if(b.remove(chapter, verse)) {
                save();
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the entry if needed and always saves, even when only the recent item changed.
     */
    public void setRecentBookmark(String title, int chapter, int verse) {
        String key = makeKey(null, title);
        Bookmark b = (Bookmark) bookmarks.get(key);
        if(b == null) {
            b = new Bookmark(getBibleName(), title);
            bookmarks.put(key, b);
        }
        b.setRecentItem(chapter, verse);
        save();
    }
}
