/*
 * Shows a dialog that previews one page per content item over a chosen background, lets the user
 * change the share mode, the verse and reference options and the background, then renders every
 * item to a JPEG in the cache and hands the Uris to a listener. onCreate wires the controls to
 * shared fields (themeIndex, selectedPage and the two check boxes) that both PreviewAdapter and
 * renderShareImage read, so previews and exported images are drawn from the same state through
 * LockBackgroundView. Sharing runs ShareTask, which renders in the background, reports through
 * shareListener if one is set, and then dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zensatia.bible.R;
import com.zensatia.bible.model.ContentItem;
import com.zensatia.bible.model.ShareData;
import com.zensatia.bible.model.ThemeSpec;
import com.zensatia.bible.views.PageIndicator;
import com.zensatia.lib.utils.Utils;

import app.bible.adapter.ItemClickListener;
import app.adapter.SwatchAdapter;
import app.lockscreen.LockBackgroundView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ShareDialog extends Dialog {

	/**
	 * Index into pageLabels of the chosen share mode; the offset passed to LockBackgroundView is
	 * this minus (pageLabels.length - 1), so with four labels the default 3 gives 0 and the first
	 * label gives -3.
	 */
	private int selectedPage = 3;

	/**
	 * Full-size backgrounds, index-aligned with themeSwatches: entry i here is the background
	 * behind swatch i, and themeIndex selects from both arrays.
	 */
	private static final int[] previewBackgrounds = new int[] {
			R.drawable.lock_background_91,
			R.drawable.lock_background_92,
			R.drawable.lock_background_93,
			R.drawable.lock_background_94,
			R.drawable.lock_background_95,
			R.drawable.lock_background_96,
			R.drawable.lock_background_97,
			R.drawable.lock_background_98,
			R.drawable.lock_background_99,
			R.drawable.lock_background_100,
			R.drawable.lock_background_101,
			R.drawable.lock_background_102,
			R.drawable.lock_background_103,
			R.drawable.lock_background_104,
			R.drawable.lock_background_105,
			R.drawable.lock_background_106,
			R.drawable.lock_background_107,
			R.drawable.lock_background_108,
			R.drawable.lock_background_109,
			R.drawable.lock_background_110,
			R.drawable.lock_background_111,
			R.drawable.lock_background_112,
			R.drawable.lock_background_113,
			R.drawable.lock_background_114,
			R.drawable.lock_background_115,
			R.drawable.lock_background_90,
	};

	/**
	 * Swatch images shown in the theme strip, in the same order as ThemeDialog's image themes
	 * (100, 102..125, then 101).
	 */
	private static final int[] themeSwatches = new int[] {
			R.drawable.background_theme_100,
			R.drawable.background_theme_102,
			R.drawable.background_theme_103,
			R.drawable.background_theme_104,
			R.drawable.background_theme_105,
			R.drawable.background_theme_106,
			R.drawable.background_theme_107,
			R.drawable.background_theme_108,
			R.drawable.background_theme_109,
			R.drawable.background_theme_110,
			R.drawable.background_theme_111,
			R.drawable.background_theme_112,
			R.drawable.background_theme_113,
			R.drawable.background_theme_114,
			R.drawable.background_theme_115,
			R.drawable.background_theme_116,
			R.drawable.background_theme_117,
			R.drawable.background_theme_118,
			R.drawable.background_theme_119,
			R.drawable.background_theme_120,
			R.drawable.background_theme_121,
			R.drawable.background_theme_122,
			R.drawable.background_theme_123,
			R.drawable.background_theme_124,
			R.drawable.background_theme_125,
			R.drawable.background_theme_101,
	};

	/**
	 * Shared index into previewBackgrounds and themeSwatches; set from the saved preference in
	 * onCreate and by swatch clicks, then read by both the previews and the export.
	 */
	private int themeIndex;
	/**
	 * Loaded in onCreate; selectPage, the highlight offset and renderShareImage all use its
	 * length, so none of them may run before onCreate.
	 */
	private String[] pageLabels;

	private String reference;
	private ContentItem[] items;
	private String note;
	private ContentItem[] notes;

	private View loadingView;
	private TextView pageLabel;
	private PageIndicator pageIndicator;
	private CheckBox showVerseCheck;
	private CheckBox showReferenceCheck;
	private PreviewAdapter pageAdapter;
	private ItemClickListener shareListener;

	/**
	 * notes may be null or shorter than items; note is added to the reference only when it is
	 * non-null.
	 */
	public ShareDialog(Context context, String reference,
			ContentItem[] items, String note, ContentItem[] notes) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.reference = reference;
		this.items = items;
		this.note = note;
		this.notes = notes;
	}

	/**
	 * Returns reference, followed by a comma and note when note is set, but only while the
	 * reference box is checked; otherwise null, including before onCreate has created the box.
	 */
	private String currentReference() {
		if (showReferenceCheck != null && showReferenceCheck.isChecked()) {
			StringBuilder result = new StringBuilder();
			result.append(reference);

			if(note != null) {
				result.append(",");
				result.append(note);
			}

			return result.toString();
		}

		return null;
	}

	/**
	 * Item text, then a blank line and the note at the same index if notes (null without a sub
	 * bible) is long enough. index must be valid for items.
	 */
	private String buildContents(int index) {
		ContentItem[] items = this.items;
		ContentItem[] notes = this.notes;
		ContentItem bibleContent = items[index];
		ContentItem noteContent = null;
		if (notes != null && index < notes.length) {
			noteContent = notes[index];
		}
		StringBuilder contents = new StringBuilder();
		contents.append(bibleContent.getContents());
		if (noteContent != null) {
			contents.append("\n\n");
			contents.append(noteContent.getContents());
		}

		return contents.toString();
	}

	/**
	 * Draws item itemNumber at the preview size with the current theme, reference and verse
	 * settings, writes it as a quality-100 JPEG to cache/share/image<itemNumber>.jpg (overwriting
	 * any earlier file), and returns a Uri for it. Any exception is printed and yields null, so
	 * the list built by ShareTask can hold null entries.
	 */
	private Uri renderShareImage(int itemNumber){
		Uri imageUri = null;
		FileOutputStream fos = null;
		try {
			Context context = getContext();
			Bitmap bitmap = Bitmap.createBitmap(
					(int) context.getResources().getDimension(R.dimen.page_preview_width),
					(int) context.getResources().getDimension(R.dimen.page_preview_height),
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			String title = buildTitle(itemNumber);
			String reference = currentReference();
			String contents = buildContents(itemNumber);
			// Uses the same background and 0x4d000000 value as the on-screen preview, so the
			// export matches what was shown.
			Drawable background = new ThemeSpec(context.getResources().getDrawable(previewBackgrounds[themeIndex]), 0x4d000000).getDrawable();
			// The highlight offset is computed from selectedPage exactly as in selectPage.
			LockBackgroundView.drawContent(context, canvas, title, reference, contents, background,
					selectedPage - (pageLabels.length - 1), showVerseCheck.isChecked());

			File cacheDir = getContext().getCacheDir();
			File dir = new File(cacheDir, "share");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Names depend only on the item index, so item 2 always writes image2.jpg and a later
			// share replaces it.
			String fileName = String.format("image%d.jpg", itemNumber);
			File cacheFile = new File(dir, fileName);
			if(!cacheFile.exists()) {
				cacheFile.createNewFile();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			fos = new FileOutputStream(cacheFile, false);
			fos.write(bos.toByteArray());
			fos.flush();
			if(Build.VERSION.SDK_INT >= 24) {
				imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", cacheFile);
			} else {
				imageUri = Uri.fromFile(cacheFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when compress or write fails, so the file stream is closed on every path.
			if (fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return imageUri;
	}

	/**
	 * Formats as "title chapter:verse"; for example title Genesis, chapter 1 and verse 3 give
	 * "Genesis 1:3".
	 */
	private String buildTitle(int page) {
		ContentItem item = items[page];
		return String.format("%s %d:%d", item.title, item.chapter, item.verse);
	}

	/**
	 * Renders all items off the UI thread and delivers their Uris together; a new instance is
	 * created for each share tap.
	 */
	private class ShareTask extends AsyncTask<Void, Void, Void>{

		private final ArrayList<Uri> imageUris = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// The counter advances with the loop, so the Uri list has one entry per item in item
			// order.
			int itemNumber = 0;
			for(ContentItem c : items){
				imageUris.add(renderShareImage(itemNumber));
				itemNumber++;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (shareListener != null) {
				// The listener gets a null view, the share type as position, and the Uris wrapped
				// in ShareData as the tag.
				ShareData shareData = new ShareData(ShareData.TYPE_SHARE_IMAGE, imageUris.toArray(new Uri[imageUris.size()]));
				shareListener.onItemClick(null, ShareData.TYPE_SHARE_IMAGE, shareData);
			}
			// Dismisses whether or not a listener was set.
			dismiss();
		}
	}


	/**
	 * Updates the mode label and the highlight offset; setHighlight already marks the adapter
	 * dirty, so every page is rebuilt.
	 */
	private void selectPage(int position) {
		pageLabel.setText(pageLabels[position]);
		pageAdapter.setHighlight(position -
				(pageLabels.length - 1));
		pageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The loading view doubles as a busy flag: a share starts only while it is GONE, and it
		// stays visible until ShareTask dismisses the dialog, so repeated taps don't render twice.
		findViewById(R.id.container_ok_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(loadingView.getVisibility() == View.GONE) {
					loadingView.setVisibility(View.VISIBLE);
					new ShareTask().execute();
				}
			}
		});
		findViewById(R.id.container_page).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						AlertDialog.Builder builder = new AlertDialog.Builder(Utils.getBaseContext(getContext()));
						builder.setTitle(getContext().getString(R.string.share_mode));

						// Pre-checks the current mode; a pick is stored in selectedPage before
						// selectPage applies it.
						builder.setSingleChoiceItems(pageLabels,
								selectedPage, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										selectedPage = which;
										selectPage(which);
										dialog.dismiss();
									}
								});

						builder.show();
					}
				}
		);

		findViewById(R.id.container_verse).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						// Keeps the adapter's showVerse in step with the box; setChecked also
						// fires the box's own listener, which sets the same value.
						if (showVerseCheck.isChecked()) {
							showVerseCheck.setChecked(false);
							pageAdapter.setShowVerse(false);
						} else {
							showVerseCheck.setChecked(true);
							pageAdapter.setShowVerse(true);
						}
						pageAdapter.notifyDataSetChanged();
					}
				}
		);

		findViewById(R.id.container_reference).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						// setChecked fires showReferenceCheck's listener, which refreshes too;
						// pages pick up the change because currentReference reads the box when
						// each page is built.
						if (showReferenceCheck.isChecked()) {
							showReferenceCheck.setChecked(false);
						} else {
							showReferenceCheck.setChecked(true);
						}
						pageAdapter.notifyDataSetChanged();
					}
				}
		);

		String selectedTheme =
				PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_theme", "1000");
		// parseInt expects the numeric strings ThemeDialog stores; a non-numeric value would throw
		// here.
		int theme = Integer.parseInt(selectedTheme);
		// Themes 100..999 are image themes; anything else falls back to the first background
		if(theme >= 100 && theme < 1000) {
			// The arrays list 100, 102..125 and then 101, as ThemeDialog does: theme 105 picks
			// entry 4 of both previewBackgrounds and themeSwatches.
			themeIndex = theme == 101 ? themeSwatches.length - 1 : Math.max(theme - 101, 0);
		} else {

			themeIndex = 0;
		}

		pageLabels = getContext().getResources().getStringArray(R.array.share_mode_entries);

		loadingView = findViewById(R.id.loading_container);
		ViewPager pager = findViewById(R.id.view_pager);
		pageAdapter = new PreviewAdapter(getContext(), items);

		pageAdapter.setBackground(
				new ThemeSpec(getContext().getResources().getDrawable
						(previewBackgrounds[themeIndex]), 0x4d000000).getDrawable());
		// Sets the initial highlight from the default selectedPage; setHighlight also marks the
		// adapter dirty before the pager is attached.
		pageAdapter.setHighlight(selectedPage - (pageLabels.length - 1));
		pageAdapter.setShowVerse(true);
		pager.setAdapter(pageAdapter);

		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;
		int previewWidth =
				(int) getContext().getResources().getDimension(R.dimen.page_preview_width);
		// Integer division happens before scaling: a 1080 px screen and a 600 px preview give (480
		// / 2) * 0.8 = 192 px per side; with clipping off, neighbouring pages show inside that
		// padding.
		int padding = (int) ((displayWidth - previewWidth) / 2 * 0.80);
		pager.setClipToPadding(false);
		pager.setPadding(padding, 0, padding, 0);
		pager.addOnPageChangeListener(
				new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageSelected(int position) {
						// pageIndicator is assigned just below; this only runs on a later page
						// change, by which time it is set.
						pageIndicator.setPage(position);
					}
				});
		pageIndicator = findViewById(R.id.page_indicator);
		pageIndicator.setTotalPage(items.length);
		pageLabel = findViewById(R.id.text_page);
		pageLabel.setText(pageLabels[selectedPage]);
		showVerseCheck = findViewById(R.id.check_show_verse);
		showVerseCheck.setButtonDrawable(R.drawable.checkbox);
		// Checked before the listener is attached, so this default triggers no refresh; the
		// adapter's showVerse already starts true.
		showVerseCheck.setChecked(true);
		showVerseCheck.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
						pageAdapter.setShowVerse(checked);
						pageAdapter.notifyDataSetChanged();
					}
				});
		showReferenceCheck = findViewById(R.id.check_show_reference);
		showReferenceCheck.setButtonDrawable(R.drawable.checkbox);
		// Reference is off by default, so previews start without a reference line until the box is
		// checked.
		showReferenceCheck.setChecked(false);
		showReferenceCheck.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
						pageAdapter.notifyDataSetChanged();
					}
				});

		RecyclerView recyclerView = findViewById(R.id.recycler_share_theme);
		SwatchAdapter adapter = new SwatchAdapter(themeSwatches, themeIndex);
		adapter.setItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position, Object tag) {
				// The swatch position becomes themeIndex directly, relying on themeSwatches and
				// previewBackgrounds being aligned; the new index also applies to exported images.
				themeIndex = position;
				pageAdapter.setBackground(new ThemeSpec(getContext().getResources().getDrawable(previewBackgrounds[themeIndex]), 0x4d000000).getDrawable());
				pageAdapter.notifyDataSetChanged();
			}
		});
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Builds one preview page per item from the dialog's current settings; every setting change
	 * goes through notifyDataSetChanged, which makes the pager rebuild all pages.
	 */
	private class PreviewAdapter extends PagerAdapter {
		private final Context context;
		private final ContentItem[] items;
		/**
		 * True from notifyDataSetChanged until the pager's next finishUpdate; while true,
		 * getItemPosition reports POSITION_NONE.
		 */
		private boolean dirty = false;
		private int highlightIndex = 0;
		private boolean showVerse = true;
		private Drawable background;

		public PreviewAdapter(Context context, ContentItem[] items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			// Cleared once the pager has destroyed and recreated pages, so later position checks
			// keep the existing views.
			dirty = false;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		// While a refresh is pending, every page is rebuilt so preview settings apply
		@Override
		public int getItemPosition(Object item) {
			return dirty ? POSITION_NONE : POSITION_UNCHANGED;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int page) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View pageLayout = inflater.inflate(R.layout.fragment_lock_background, container, false);
			ViewGroup backgroundContainer = (CardView)
					pageLayout.findViewById(R.id.container_background);
			int width =
					(int) context.getResources().getDimension(R.dimen.page_preview_width);
			int height =
					(int) context.getResources().getDimension(R.dimen.page_preview_height);
			LockBackgroundView view = new LockBackgroundView(
					context, buildTitle(page), currentReference(), buildContents(page),
					background, highlightIndex, showVerse);
			backgroundContainer.addView(view, width, height);
			container.addView(pageLayout);

			return pageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void notifyDataSetChanged() {
			dirty = true;
			super.notifyDataSetChanged();
		}

		public void setBackground(Drawable background) {
			this.background = background;
		}

		public void setShowVerse(boolean showVerse) {
			this.showVerse = showVerse;
		}

		/**
		 * index is the offset selectedPage - (pageLabels.length - 1), not a page position.
		 */
		public void setHighlight(int index) {
			highlightIndex = index;
			notifyDataSetChanged();
		}
	}

	public void setShareListener(ItemClickListener listener) {
		this.shareListener = listener;
	}
}
