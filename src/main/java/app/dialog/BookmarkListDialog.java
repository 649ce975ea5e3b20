/*
 * Shows a list of books from a caller-supplied BookListAdapter, with a fixed file-bookmark row
 * above it, and reports the chosen book, chapter and verse through SelectionListener. Tapping a
 * book looks up its bookmarks: with none it reports chapter 1, verse 1; otherwise it opens a child
 * BookmarkSelectDialog whose entries either open or remove a bookmark. The adapter, close listener
 * and scroll position are read in onCreate, so they must be set before the dialog is first shown.
 * The close listener handles the back key, the header button and the file-bookmark row.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zensatia.bible.R;
import com.zensatia.bible.helper.BookmarkManager;
import com.zensatia.bible.helper.FavoriteManager;
import com.zensatia.bible.model.BookItem;
import com.zensatia.bible.model.BookmarkItem;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import app.bible.adapter.BookListAdapter;
import app.bible.adapter.ItemClickListener;

/**
 * 북마크 리스트(책갈피) [BookmarkListDialog]
 */
public class BookmarkListDialog extends Dialog implements AdapterView.OnItemClickListener
{
	private String title;
	/**
	 * Child dialog currently shown for one book. There is at most one, because showActionDialog
	 * closes the previous one first.
	 */
	private BookmarkSelectDialog actionDialog;
	private StickyListHeadersListView listView;
	private TextView titleView;
	private Button cancelButton;
	private BookListAdapter adapter;

	private @Nullable View.OnClickListener closeListener;

	/**
	 * Unhooks the listener before dismissing, so a late click on the closing child cannot call
	 * back here, then drops the reference.
	 */
	private void dismissActionDialog() {
		if (actionDialog != null) {
			actionDialog.setItemClickListener(null);
			actionDialog.dismiss();
			actionDialog = null;
		}
	}

	private SelectionListener selectionListener;
	private void notifySelected(String bookTitle, int chapter, int verse) {
		if (selectionListener != null)
			selectionListener.onSelected(bookTitle, chapter, verse);
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * Closing this list also closes any open child dialog, so the child cannot outlive its parent.
	 */
	public void dismiss() {
		super.dismiss();
		dismissActionDialog();
	}

	public interface SelectionListener {
		void onSelected(String title, int chapter, int verse);
	}

	public BookmarkListDialog( Context context, String title)
	{
		super( context, android.R.style.Theme_Translucent_NoTitleBar );
		this.title = title;
	}

	public void setAdapter(BookListAdapter adapter) {
		this.adapter = adapter;
	}

	public void setCloseListener(@Nullable View.OnClickListener closeListener) {
		this.closeListener = closeListener;
	}

	private void bindViews() {
		titleView = findViewById(R.id.header_text);
		cancelButton = findViewById(R.id.header_btnBack);
		listView = findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		// The header button only gets the listener that is set at this point; a later
		// setCloseListener call stores the field but does not rebind the button.
		if (closeListener != null) cancelButton.setOnClickListener(closeListener);
		if (adapter != null) {
			listView.setAdapter(adapter);
			// Kept hidden until the first layout, so the jump to the saved position is not
			// visible.
			listView.setVisibility(View.INVISIBLE);
			// scroll to the saved position once the list has been measured
			listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removed on its first call, so the scroll happens once and not on every later
					// layout.
					listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					// Places the saved row's top at half the list's measured height. For an 800 px
					// list, row scrollPosition starts 400 px down, near the middle.
					listView.setSelectionFromTop(scrollPosition, listView.getMeasuredHeight() / 2);
					listView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	private int scrollPosition = 0;
	public void setScrollPosition(int scrollPosition) {
		this.scrollPosition = scrollPosition;
	}


	private void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * Replaces the default back behaviour. Without a close listener the key does nothing, and any
	 * exception from the listener is printed rather than thrown.
	 */
	public void onBackPressed() {
		try {
			if (closeListener != null) closeListener.onClick(cancelButton);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dialog_popup_bookmark_sel );

		setCloseListener(closeListener);

		bindViews();
		setTitle(title);

		//가장 첫번째에 파일북마크 추가하기
		Resources res = getContext().getResources();
		View fileMark = findViewById(R.id.filemark);
		((TextView)fileMark.findViewById(R.id.text)).setText(
				String.format("%s (%d)", res.getString(R.string.filemark), FavoriteManager.getInstance(getContext()).getFavoriteCount()));
		fileMark.findViewById(R.id.check).setEnabled(false);
		fileMark.findViewById(R.id.later).setVisibility(View.GONE);
		// Marks this row as the file-bookmark entry, using the same value that onItemClick checks
		// against book categories.
		fileMark.setTag(TAG_FAV);
		fileMark.setBackgroundResource( R.drawable.listitem_button_bg );
		fileMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(closeListener != null) closeListener.onClick(v);

			}
		});
	}

	/**
	 * 파일 북마크를 여기서도 처리하기 위한...
	 */
	private static final String TAG_FAV = "fav";

	@Override
	public void onItemClick( AdapterView adapterView, View view, int pos, long id )
	{
		BookListAdapter.BookViewHolder holder = ( BookListAdapter.BookViewHolder )view.getTag();
		// A book whose category equals TAG_FAV reports that tag with chapter and verse both -1
		// instead of a real passage.
		if (TAG_FAV.equals(holder.book.cat)) {
			notifySelected(TAG_FAV, -1, -1);
			return;
		}

		// The row's check is toggled before the adapter's selected book is read. That book's
		// bookmarks, including recent ones, are then looked up.
		holder.toggleCheck();

		BookItem book = adapter.getSelectedBook();
		BookmarkItem[] items = BookmarkManager.getInstance(getContext()).getBookmarksWithRecent(book.title, true);
		// Null and empty results are treated the same way: the book opens at chapter 1, verse 1
		// without a child dialog.
		if (items == null || items.length == 0) {
			notifySelected(book.title, 1, 1);
			return;
		}

		BookmarkSelectDialog dialog = new BookmarkSelectDialog(getContext(), book.title, items);
		showActionDialog(dialog);
	}

	private void showActionDialog(BookmarkSelectDialog dialog) {
		dismissActionDialog();
		actionDialog = dialog;
		actionDialog.setItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position, Object item) {
				BookmarkSelectDialog.BookmarkEntry entry = (item instanceof BookmarkSelectDialog.BookmarkEntry)
						? (BookmarkSelectDialog.BookmarkEntry)item : null;
				// Items that are not BookmarkEntry instances are ignored.
				if (entry == null) return;
				// action 1: remove the bookmark, action 0: open it
				if (entry.action == 1) {
					BookmarkManager bookmark = BookmarkManager.getInstance(getContext());
					// Only a successful removal causes a refresh. The list adapter is notified and
					// the child gets the reloaded bookmarks, or is closed if the lookup returns
					// null.
					if (bookmark.removeBookmark(entry.title, entry.item.chapter, entry.item.verse)) {
						adapter.notifyDataSetChanged();
						BookmarkItem[] items = BookmarkManager.getInstance(getContext()).getBookmarksWithRecent(entry.title, true);
						if (items != null)
							actionDialog.setItems(items);
						else
							dismissActionDialog();
					}
				}
				else if (entry.action == 0) {
					// Opening reports the passage and closes only the child; this list stays open
					// for the listener to close.
					notifySelected(entry.title, entry.item.chapter, entry.item.verse);
					dismissActionDialog();
				}
			}
		});
		actionDialog.show();
	}

}
