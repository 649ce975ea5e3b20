/*
 * Describes one share request: either verse text from a main bible and an optional parallel bible,
 * or a set of image URIs. getIntent turns the two share types into an Android send intent, and
 * getDialog turns only TYPE_EDIT_IMAGE into a ShareDialog. Every other type gives null from the
 * matching method. The type constants combine a share or edit flag with a low bit that selects
 * image.
 */
package com.zensatia.bible.model;

import app.bible.adapter.ItemClickListener;

import app.dialog.ShareDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zensatia.bible.R;
import com.zensatia.lib.utils.Utils;

import java.util.ArrayList;

import config.AppSettings;

public class ShareData {
	/**
	 * Flags sit in the high bits and the low bit selects image, so TYPE_SHARE_IMAGE is 0x1000001
	 * and TYPE_EDIT_TEXT equals TYPE_EDIT.
	 */
	public static final int TYPE_SHARE = 0x1000000;
	public static final int TYPE_SHARE_TEXT = TYPE_SHARE;
	public static final int TYPE_SHARE_IMAGE = TYPE_SHARE | 0x01;
	public static final int TYPE_EDIT = 0x2000000;
	public static final int TYPE_EDIT_TEXT = TYPE_EDIT;
	public static final int TYPE_EDIT_IMAGE = TYPE_EDIT | 0x01;
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_IMAGE = 1;

	private final int		type;
	private String			mainBible;
	private ContentItem[]	mainItems;
	private String			subBible;
	private ContentItem[]	subItems;
	private Uri[]			uris;

	/**
	 * The bible and item fields stay null here, so text sharing and the edit dialog need the other
	 * constructor.
	 */
	public ShareData(int type, Uri[] uris) {
		this.type = type;
		this.uris = uris;
	}

	public ShareData(int type, String mainBible, ContentItem[] mainItems,
			String subBible, ContentItem[] subItems) {
		super();
		this.type = type;
		this.mainBible = mainBible;
		this.mainItems = mainItems;
		this.subBible = subBible;
		this.subItems = subItems;
	}

	private String getContent(ContentItem item) {
		return item.getContents();
	}

	private String getText(Context context) {
		StringBuilder sb = new StringBuilder();
		
		// Each main item is followed by the sub item at the same index, when one exists; a null or
		// shorter sub array leaves the later main items unpaired.
		for (int i = 0; i < mainItems.length; i++) {
			ContentItem item = mainItems[i];
			sb.append(String.format("%s\n%s %s\n\n", getContent(item), getTitle(item), mainBible));
			ContentItem subitem = null;
			if (subItems != null && i < subItems.length) {
				subitem = subItems[i];
			}
			if (subitem != null) {
				sb.append(String.format("%s\n%s %s\n\n", getContent(subitem), getTitle(subitem), subBible));
			}
		}
		sb.append(String.format("%s:%s", context.getResources().getString(R.string.copyright_title), AppSettings.getCopyrightText(context)));
		
		return sb.toString();
	}

	private String getTitle(ContentItem item) {
		return String.format("%s %d:%d", item.title, item.chapter, item.verse);
	}
	
	public Dialog getDialog(Context context, ItemClickListener listener) {
		Dialog dialog = null;
		if (type == TYPE_EDIT_IMAGE) {
			dialog = new ShareDialog(context, mainBible, mainItems, subBible, subItems);
			((ShareDialog)dialog).setShareListener(listener);
		}
		
		return dialog;
	}

	public Intent getIntent(Context context) {
		Intent intent = null;
		if (type == TYPE_SHARE_TEXT) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, getText(context));
			Utils.logAnalyticsEvent(context, "SHARE_TEXT");
		} else if (type == TYPE_SHARE_IMAGE) {
			intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			intent.setType("image/jpeg");

			ArrayList<Uri> files = new ArrayList<Uri>();
			// Null URIs still produce an intent with an empty stream list.
			if (uris != null) {
				for (Uri uri : uris) {
					files.add(uri);
				}
			}
			intent.putExtra(Intent.EXTRA_STREAM, files);
			// Grants the receiving app read access to the attached URIs.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra(Intent.EXTRA_TEXT, String.format("%s:%s", context.getResources().getString(R.string.copyright_title), AppSettings.getCopyrightText(context)));
			Utils.logAnalyticsEvent(context, "SHARE_IMAGE");
		}
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		}

		return intent;
	}

	public int getType() {
		return type;
	}	
}
