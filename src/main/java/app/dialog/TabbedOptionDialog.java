/*
 * Lets the user pick a chapter and then a verse for one book through two tabs, chapter and verse.
 * Each tab is backed by a ViewPager page holding a VerseNumberAdapter. Choosing a chapter stores
 * it, resets the verse to 1 if the chapter changed, switches to the verse tab and refreshes both
 * pages. Choosing a verse stores it and dismisses the dialog; callers then read getSelectedIndex
 * and getSelectedOption. The tab strip and the pager follow each other through onTabSelected and
 * onPageSelected.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zensatia.bible.R;

import java.util.ArrayList;
import java.util.List;

import app.bible.adapter.VerseNumberAdapter;

public class TabbedOptionDialog extends Dialog implements TabLayout.BaseOnTabSelectedListener, VerseNumberAdapter.OnVerseClickListener, ViewPager.OnPageChangeListener
{
	private String bookTitle, bookCode;

	private TextView titleView;
	private Button closeButton;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;

	/**
	 * Currently chosen chapter number, passed to every page as the passage index.
	 */
	private int selectedIndex;
	/**
	 * Chosen verse number; chapter pages receive -1 in its place.
	 */
	private int selectedOption;

	private @Nullable View.OnClickListener closeListener;

	public TabbedOptionDialog( Context context, String bookTitle, String bookCode,
								int index, int option)
	{
		// Passes no close listener, so the back key and header button do nothing until one is set.
		this( context, bookTitle, bookCode, index, option, null );
	}

	public TabbedOptionDialog( Context context, String bookTitle, String bookCode,
							   int index, int option,
							   @Nullable View.OnClickListener closeListener)
	{
		super( context, android.R.style.Theme_Translucent_NoTitleBar );
		this.bookTitle = bookTitle;
		this.bookCode = bookCode;
		selectedIndex = index;
		selectedOption = option;
		this.closeListener = closeListener;
	}

	private void setupTabs() {
		Context context = getContext();
		// Tabs are added in the order of TAB_CHAPTER 0 and TAB_VERSE 1, which the pager positions
		// rely on.
		tabLayout.addTab(tabLayout.newTab().setText(context.getResources().getString(R.string.chapter)));
		tabLayout.addTab(tabLayout.newTab().setText(context.getResources().getString(R.string.verse_number)));
		tabLayout.addOnTabSelectedListener(this);
	}

	private void bindViews() {
		titleView = findViewById(R.id.header_text);
		closeButton = findViewById(R.id.header_btnBack);
		tabLayout = findViewById(R.id.tabs);
		viewPager = findViewById(R.id.pager);

		setupTabs();
		pagerAdapter = new TabPagerAdapter(getContext());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);

		if (closeListener != null)
			closeButton.setOnClickListener(closeListener);
	}

	private void setTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		int position = tab.getPosition();
		viewPager.setCurrentItem(position, true);
	}

	@Override
	public void onVerseClick(int mode, int verse) {
		// Example: with chapter 3, verse 7 chosen, tapping chapter 5 gives chapter 5, verse 1,
		// while tapping chapter 3 again keeps verse 7.
		if (mode == VERSE_MODE_CHAPTER) {
			// a new chapter resets the verse and moves to the verse tab
			if (selectedIndex != verse) {
				selectedIndex = verse;
				selectedOption = 1;
			}
			TabLayout.Tab next = tabLayout.getTabAt(TAB_VERSE);
			// Selecting the tab also triggers onTabSelected, which moves the pager; the
			// setCurrentItem call below repeats that move.
			next.select();
			viewPager.setCurrentItem(TAB_VERSE, true);
			pagerAdapter.refreshPages(mode, selectedIndex, selectedOption);
		}
		else if (mode == VERSE_MODE_VERSE) {
			selectedOption = verse;
			pagerAdapter.refreshPages(mode, selectedIndex, verse);
			// The verse choice completes the selection, so the dialog closes right after storing
			// it.
			dismiss();
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getSelectedOption() {
		return selectedOption;
	}

	public void setCloseListener(View.OnClickListener listener) {
		closeListener = listener;
		// Rebinds the header button if the views already exist; before onCreate only the field is
		// stored.
		if (closeButton != null) closeButton.setOnClickListener(listener);
	}

	/**
	 * Overrides the default back dismissal. With no close listener the key is ignored, and
	 * exceptions from the listener are printed.
	 */
	public void onBackPressed() {
		try {
			if (closeListener != null) closeListener.onClick(closeButton);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dialog_popup_option );

		bindViews();
		setCloseListener(closeListener);
		// The header shows the book code, not the book title.
		setTitle(bookCode);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// A swipe selects the matching tab. Selecting an already selected tab only reaches the
		// empty onTabReselected, so the two listeners do not call each other in a loop.
		TabLayout.Tab next = tabLayout.getTabAt(position);
		next.select();
	}

	private static final int TAB_CHAPTER = 0;
	private static final int TAB_VERSE = 1;

	private static final int VERSE_MODE_CHAPTER = 0;
	private static final int VERSE_MODE_VERSE = 1;

	/**
	 * Builds both pages on demand and keeps their adapters in pages, so refreshPages can still
	 * update them after their views are destroyed.
	 */
	public class TabPagerAdapter extends PagerAdapter {
		private Context context;

		/**
		 * Holds one VerseNumberAdapter per created page; an adapter is replaced when its position
		 * is created again.
		 */
		private List pages = new ArrayList();
		private int currentPosition = TAB_CHAPTER;

		public TabPagerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Always two pages, matching the two tabs added in setupTabs.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its own root view, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are just the position numbers; the visible tab labels come from setupTabs.
			return Integer.toString(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewGroup root = (ViewGroup)LayoutInflater.from(context)
					.inflate(R.layout.chapter_list_ly, container, false);
			RecyclerView recyclerView = root.findViewById(R.id.chapter_list);
			final VerseNumberAdapter verseAdapter = new VerseNumberAdapter(context);
			verseAdapter.setVerseListener(TabbedOptionDialog.this);
			if (position == TAB_CHAPTER) {
				verseAdapter.setPassage(bookTitle, bookCode, selectedIndex, -1);
				currentPosition = TAB_CHAPTER;
			}
			else if (position == TAB_VERSE) {
				verseAdapter.setPassage(bookTitle, bookCode, selectedIndex, selectedOption);
				currentPosition = TAB_VERSE;
			}

			recyclerView.setAdapter(verseAdapter);
			// Replaces the stored adapter at this index if the list is long enough, otherwise
			// appends it.
			if (pages.size() > position)
				pages.set(position, verseAdapter);
			else
				pages.add(verseAdapter);
			container.addView(root);
			return root;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is removed; its adapter stays in pages.
			container.removeView((View) object);
		}

		public void refreshPages(int mode, int index, int option) {

			for (Object page: pages) {
				// Pages whose adapter mode equals TAB_CHAPTER (0) get option -1 so they show
				// chapters; all other pages get the given option.
				if (((VerseNumberAdapter)page).getMode() == TAB_CHAPTER) {
					((VerseNumberAdapter) page).setPassage(bookTitle, bookCode, index, -1);
				}
				else
					((VerseNumberAdapter) page).setPassage(bookTitle, bookCode, index, option);
			}
		}
	}
}
