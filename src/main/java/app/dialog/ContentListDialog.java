/*
 * Shows an array of content items in a RecyclerView under a header. Each item click is passed
 * unchanged to one ItemClickListener while the dialog stays open. The back button and a click on
 * the list view itself dismiss the dialog. A scroll listener sets the header's width to a fixed
 * dimension when the list is at its very top, and to the parent's width once it is scrolled.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.bible.R;
import com.zensatia.bible.model.ContentItem;

import app.bible.adapter.ContentItemAdapter;
import app.bible.adapter.ItemClickListener;

public class ContentListDialog extends Dialog implements View.OnClickListener, ItemClickListener
{
	/**
	 * Fixed at construction; the adapter built from it in onCreate shows exactly these items.
	 */
	private final ContentItem[] items;
	private ContentItemAdapter adapter;

	private View headerView;
	private ItemClickListener listener;

	public ContentListDialog( Context context, ContentItem[] items)
	{
		super( context, android.R.style.Theme_Translucent_NoTitleBar );
		this.items = items;
	}

	public void setItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(View view, int position, Object item) {
		// Item clicks do not dismiss the dialog; closing is left to the listener or the back
		// button.
		if (listener != null) listener.onItemClick(view, position, item);
	}

	@Override
	public void onClick( View view )
	{
		switch( view.getId() )
		{
			case R.id.list_view:
			case R.id.btn_back:
				dismiss();
				break;
		}

	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dialog_popup_list_menu );

		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getContext().getResources().getColor(R.color.md_dark_primary_color));

		getWindow().getAttributes().windowAnimations = R.style.dialog_no_animation;

		// Clicks on the background reach onClick but match no case, so they are absorbed without
		// closing the dialog.
		findViewById( R.id.list_menu_background ).setOnClickListener( this );
		findViewById( R.id.list_view ).setOnClickListener( this );
		findViewById( R.id.btn_back ).setOnClickListener( this );
		headerView = findViewById( R.id.header_part );

		RecyclerView recyclerView = findViewById( R.id.list_menu_recycler );
		adapter = new ContentItemAdapter(items);
		adapter.setListener(this);
		recyclerView.setAdapter(adapter);
		// the header spans the full width once the list has been scrolled
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// An offset of 0 means the first row sits flush with the top; any scrolled
				// distance takes the other branch.
				int offset = recyclerView.computeVerticalScrollOffset();
				ViewGroup.LayoutParams params = headerView.getLayoutParams();
				if (offset == 0) {
					int fullWidth = (int) getContext().getResources().getDimension(R.dimen.dialogFullWidth);
					// Layout params are reassigned only when the width actually changes, which
					// avoids a layout request on every scroll event.
					if (params.width != fullWidth) {
						params.width = fullWidth;
						headerView.setLayoutParams(params);
					}
				}
				else {
					if (params.width != ViewGroup.LayoutParams.MATCH_PARENT) {
						params.width = ViewGroup.LayoutParams.MATCH_PARENT;
						headerView.setLayoutParams(params);
					}
				}
			}
		});
	}
}
