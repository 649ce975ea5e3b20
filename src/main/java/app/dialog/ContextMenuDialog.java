/*
 * Shows context menu items in a RecyclerView placed either at the vertical center or a given
 * number of pixels from the top. A tapped item first runs its own action. If that action reports
 * completion the menu closes; otherwise the click goes to the listener. Tapping the background
 * closes the menu.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.bible.R;
import com.zensatia.bible.model.ContextMenuItem;

import app.bible.adapter.ContextMenuAdapter;
import app.bible.adapter.ItemClickListener;

public class ContextMenuDialog extends Dialog implements View.OnClickListener, ItemClickListener
{
	private final ContextMenuItem[] items;
	/**
	 * A negative value centers the list vertically; zero or more becomes its top margin in pixels.
	 */
	private final int topOffset;
	private ItemClickListener listener;

	public ContextMenuDialog( Context context, ContextMenuItem[] items, int offset)
	{
		super( context, android.R.style.Theme_Translucent_NoTitleBar );
		this.items = items;
		topOffset = offset;
	}

	@Override
	public void onItemClick(View view, int position, Object item) {
		// Items must be ContextMenuItem instances. The listener only sees clicks whose action
		// returns false.
		if (((ContextMenuItem)item).doAction())
			dismiss();
		else if (listener != null)
			listener.onItemClick(view, position, item);
	}

	@Override
	public void onClick( View view )
	{
		if (view.getId() == R.id.context_menu_background)
			dismiss();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dialog_popup_context_menu );

		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getContext().getResources().getColor(R.color.md_dark_primary_color));

		findViewById( R.id.context_menu_background ).setOnClickListener( this );

		RecyclerView recyclerView = findViewById( R.id.context_menu_list );
		ContextMenuAdapter adapter = new ContextMenuAdapter(items);
		adapter.setListener(this);
		recyclerView.setAdapter(adapter);
		// a negative offset centers the menu vertically
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)recyclerView.getLayoutParams();
		if (topOffset < 0) {
			params.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		else {
			params.topMargin = topOffset;
		}
	}
}
