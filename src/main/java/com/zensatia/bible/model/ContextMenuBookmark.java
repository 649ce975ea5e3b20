/*
 * Implements the context-menu action that bookmarks a verse. doAction asks BookmarkManager to
 * clear the bookmark for the database and book title, then adds one at this verse. It then shows a
 * toast with the verse reference and logs an event.
 */
package com.zensatia.bible.model;

import android.content.Context;
import android.widget.Toast;

import com.zensatia.bible.R;
import com.zensatia.bible.context.WApplication;
import com.zensatia.bible.helper.BookmarkManager;

public class ContextMenuBookmark extends ContextMenuItem {
	private final ContentItem m_item;
	private final String m_db;
	private final Context m_context;

	public ContextMenuBookmark(Context context, String db, ContentItem item) {
		m_context = context;
		m_db = db;
		m_item = item;
	}
	
	@Override
	public String getTitle() {
		return m_context.getResources().getString(R.string.set_bookmark);
	}
	
	@Override
	public boolean doAction() {
		BookmarkManager.getInstance(m_context).clearBookmark(m_db, m_item.title);
		BookmarkManager.getInstance(m_context).addBookmark(m_db, m_item.title, m_item.chapter, m_item.verse);
		
		// The reference has the form title chapter:verse, for example "John 3:16", and replaces
		// __VERSE__ in the message.
		String code = String.format("%s %d:%d", m_item.title, m_item.chapter, m_item.verse);
		Toast.makeText(m_context, m_context.getResources().getString(R.string.bookmark_msg).replace("__VERSE__", code), Toast.LENGTH_SHORT).show();
		WApplication.logEvent(m_context, "BOOKMARK_SET", null, null);
		// Always reports the action as done.
		return true;
	}
}
