/*
 * Shows a grid of color and image themes with a default check box and records the user's choice in
 * selectedTheme without saving it; callers read it through getSelectedTheme. The check box
 * listener and the grid click listener both write selectedTheme and keep each other in step:
 * checking default selects "1000", and picking a grid item unchecks default. The grid's column
 * count comes from the screen width divided by the item width, and GridSpacing adds margins around
 * each cell.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.bible.R;
import com.zensatia.bible.model.ThemeItem;
import com.zensatia.lib.utils.Utils;

import app.bible.adapter.ItemClickListener;
import app.adapter.ThemeAdapter;

public class ThemeDialog extends Dialog {

	// Type 0 entries are plain colors, type 1 entries are image backgrounds
	private static final ThemeItem[] themes = {
			new ThemeItem(0, R.color.background_theme_0, "0"),
			new ThemeItem(0, R.color.background_theme_1, "1"),
			new ThemeItem(0, R.color.background_theme_2, "2"),
			new ThemeItem(0, R.color.background_theme_3, "3"),

			new ThemeItem(1, R.drawable.background_theme_100, "100"),
			new ThemeItem(1, R.drawable.background_theme_102, "102"),
			new ThemeItem(1, R.drawable.background_theme_103, "103"),
			new ThemeItem(1, R.drawable.background_theme_104, "104"),
			new ThemeItem(1, R.drawable.background_theme_105, "105"),
			new ThemeItem(1, R.drawable.background_theme_106, "106"),
			new ThemeItem(1, R.drawable.background_theme_107, "107"),
			new ThemeItem(1, R.drawable.background_theme_108, "108"),
			new ThemeItem(1, R.drawable.background_theme_109, "109"),
			new ThemeItem(1, R.drawable.background_theme_110, "110"),
			new ThemeItem(1, R.drawable.background_theme_111, "111"),
			new ThemeItem(1, R.drawable.background_theme_112, "112"),
			new ThemeItem(1, R.drawable.background_theme_113, "113"),
			new ThemeItem(1, R.drawable.background_theme_114, "114"),
			new ThemeItem(1, R.drawable.background_theme_115, "115"),
			new ThemeItem(1, R.drawable.background_theme_116, "116"),
			new ThemeItem(1, R.drawable.background_theme_117, "117"),
			new ThemeItem(1, R.drawable.background_theme_118, "118"),
			new ThemeItem(1, R.drawable.background_theme_119, "119"),
			new ThemeItem(1, R.drawable.background_theme_120, "120"),
			new ThemeItem(1, R.drawable.background_theme_121, "121"),
			new ThemeItem(1, R.drawable.background_theme_122, "122"),
			new ThemeItem(1, R.drawable.background_theme_123, "123"),
			new ThemeItem(1, R.drawable.background_theme_124, "124"),
			new ThemeItem(1, R.drawable.background_theme_125, "125"),
			new ThemeItem(1, R.drawable.background_theme_101, "101"),
	};

	/**
	 * "1000" stands for the default theme; becomes null after a click without a tag.
	 */
	private String selectedTheme;
	/**
	 * The preference value when the dialog was constructed; both unchecking default and
	 * getSelectedTheme compare against it.
	 */
	private final String originalTheme;
	private CheckBox defaultCheck;
	private ThemeAdapter themeAdapter;
	private CompoundButton.OnCheckedChangeListener checkListener;

	/**
	 * Gives every cell left and right spacing and double bottom spacing, plus double top spacing
	 * only for the first row (positions below spanCount), so gaps between columns and between rows
	 * both come to twice the spacing.
	 */
	private class GridSpacing extends RecyclerView.ItemDecoration {

		private final int spanCount;

		GridSpacing(int spanCount) {
			this.spanCount = spanCount;
		}

		@Override
		public void getItemOffsets(
				Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);
			int spacing =
					(int)getContext().getResources().getDimension(R.dimen.theme_extra_spacing);
			outRect.left = spacing;
			outRect.right = spacing;
			if(position < spanCount) {
				outRect.top = spacing * 2;
			}
			outRect.bottom = spacing * 2;
		}
	}

	public ThemeDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		// Uses the same key and "1000" default as ShareDialog.
		final String pref = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme", "1000");
		originalTheme = selectedTheme = pref;
	}

	/**
	 * Null when the choice equals the theme the dialog opened with, or when a click without a
	 * tag left no choice, so callers apply only real changes.
	 */
	public String getSelectedTheme() {
		if (originalTheme.equals(selectedTheme)) {
			return null;
		}
		return selectedTheme;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_theme);
		findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		defaultCheck = findViewById(R.id.check_default);
		defaultCheck.setButtonDrawable(R.drawable.checkbox);
		Utils.adjustCheckBox(getContext(), defaultCheck, 20.0F);

		// The box starts checked only when the dialog opened on the default theme.
		if(originalTheme.equals("1000")) {
			defaultCheck.setChecked(true);
		} else {
			defaultCheck.setChecked(false);
		}

		checkListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				// Unchecking returns to the original theme, or to color theme "0" when the dialog
				// opened on default, so "1000" is never kept with the box off.
				if (checked) {
					selectedTheme = "1000";
				} else {
					if (originalTheme.equals("1000")) {
						selectedTheme = "0";
					} else {
						selectedTheme = originalTheme;
					}
				}

				themeAdapter.setSelectedTheme(selectedTheme);
			}
		};
		defaultCheck.setOnCheckedChangeListener(checkListener);

		RecyclerView recyclerView = findViewById(R.id.recycler_theme);
		WindowManager windowManager = (WindowManager)getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		int itemWidth =
				(int)getContext().getResources().getDimension(R.dimen.theme_item_width);
		// For example, a 1080 px width and a 300 px item width give 3 columns; the remainder is
		// dropped.
		int spanCount = dm.widthPixels / itemWidth;
		GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
		layoutManager.setSpanCount(spanCount);
		recyclerView.addItemDecoration(new GridSpacing(spanCount));
		// The adapter receives the initial selection so it can mark the current theme.
		themeAdapter = new ThemeAdapter(themes, selectedTheme);
		themeAdapter.setItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position, Object tag) {
				if(tag != null) {
					// Picking a theme clears the default check without triggering its listener
					if("1000".equals(selectedTheme)) {
						defaultCheck.setOnCheckedChangeListener(null);
						defaultCheck.setChecked(false);
						defaultCheck.setOnCheckedChangeListener(checkListener);
					}
					// The tag's string becomes the new selection.
					selectedTheme = tag.toString();
				} else {
					selectedTheme = null;
				}
			}
		});
		recyclerView.setAdapter(themeAdapter);
	}
}
