/*
 * Lists the bookmarks for one book title in a RecyclerView through RecentListAdapter and passes
 * each item click, with its payload, to a single ItemClickListener. Each bookmark is wrapped in a
 * BookmarkEntry with action 0 and the dialog's title. setItems can replace the list either before
 * or after the view exists. The outside area and the close button dismiss the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.bible.R;
import com.zensatia.bible.model.BookmarkItem;

import app.bible.adapter.ItemClickListener;
import app.bible.adapter.RecentListAdapter;

public class BookmarkSelectDialog extends Dialog implements View.OnClickListener, ItemClickListener
{
	/**
	 * Immutable click payload that pairs an action code with a book title and a bookmark. The
	 * listener in BookmarkListDialog treats 1 as remove and 0 as open.
	 */
	public static class BookmarkEntry {
		public final int action;
		public final String title;
		public final BookmarkItem item;
		public BookmarkEntry(int action, String title, BookmarkItem item) {
			this.action = action;
			this.title = title;
			this.item = item;
		}
	}

	private String title;
	private RecentListAdapter adapter;
	private BookmarkEntry[] entries;
	private ItemClickListener itemClickListener;

	public BookmarkSelectDialog( Context context, String title, BookmarkItem[] items)
	{
		super( context, android.R.style.Theme_Translucent_NoTitleBar );
		this.title = title;
		setItems(items);
	}

	public void setItems(BookmarkItem[] items) {
		// Items must be non-null; an empty array produces an empty list.
		this.entries = new BookmarkEntry[items.length];
		for (int i = 0; i < items.length; i++)
			this.entries[i] = new BookmarkEntry(0, title, items[i]);
		// There is no adapter before onCreate; the entries stored here are handed to it when it is
		// created.
		if (adapter != null) adapter.updateEntries(this.entries);
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onItemClick(View view, int position, Object item) {
		if (itemClickListener != null)
			itemClickListener.onItemClick(view, position, item);
	}

	@Override
	public void onClick( View view )
	{
		switch( view.getId() )
		{
			case R.id.bookmark_select_outside:
			case R.id.btn_close:
				dismiss();
				break;

			case R.id.btn_delete_all:
				// Sends a synthetic action-0 entry at position -1 through the same listener path
				// as a list tap. The entry is built from BookmarkItem(1, 1, false) and this
				// dialog's title.
				onItemClick(view, -1, new BookmarkEntry(0, title,
						new BookmarkItem(1, 1, false)));
				break;
		}
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dialog_popup_bookmark_select );

		Window window = getWindow();
		// Clearing translucent status and drawing system bar backgrounds lets setStatusBarColor
		// take effect on this window.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getContext().getResources().getColor(R.color.md_dark_primary_color));

		// Set before the window is shown, so the no-animation style applies to both opening and
		// closing.
		getWindow().getAttributes().windowAnimations = R.style.dialog_no_animation;

		findViewById( R.id.bookmark_select_outside ).setOnClickListener( this );
		findViewById( R.id.btn_close ).setOnClickListener( this );
		findViewById( R.id.btn_delete_all ).setOnClickListener( this );

		RecyclerView recyclerView = findViewById( R.id.recycler_view );
		adapter = new RecentListAdapter(getContext(), entries);
		adapter.setListener(this);
		recyclerView.setAdapter(adapter);
	}
}
