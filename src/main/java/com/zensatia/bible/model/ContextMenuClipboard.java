package com.zensatia.bible.model;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.zensatia.bible.R;
import com.zensatia.bible.context.WApplication;

import config.AppSettings;

public class ContextMenuClipboard extends ContextMenuItem {
	private final ContentItem m_item;
	private final String m_bible;
	private final Context m_context;
	
	public ContextMenuClipboard(Context context, String bible,
		ContentItem item) {
		m_context = context;
		m_bible = bible;
		m_item = item;
	}
	
	@Override
	public String getTitle() {
		return m_context.getResources().getString(R.string.copy_to_clipboard);
	}
	
	@Override
	public boolean doAction() {
		String code = String.format("%s %d:%d", m_item.title, m_item.chapter, m_item.verse);
		String text = String.format("%s\n%s %s\n\n", m_item.getContents(), code, m_bible);
		String copyright = String.format("%s:%s", m_context.getResources().getString(R.string.copyright_title), AppSettings.getCopyrightText(m_context));
		
		ClipboardManager clipboard = (ClipboardManager) m_context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The reference also serves as the clip's label.
		ClipData clip = ClipData.newPlainText(code, text + copyright);
		clipboard.setPrimaryClip(clip);
		
		Toast.makeText(m_context, m_context.getResources().getString(R.string.clipboard_msg).replace("__VERSE__", code), Toast.LENGTH_SHORT).show();
		WApplication.logEvent(m_context, "CLIPBOARD_SET", null, null);
		return true;
	}
	
}
