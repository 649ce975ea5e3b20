/*
 * Reader screen showing one chapter's verses in a RecyclerView, with back, previous and next
 * buttons, coloured from AppSettings.theme. The passage comes from the TITLE, CHAPTER and VERSE
 * extras, read both in onCreate and in onNewIntent and passed to loadPassage. loadPassage swaps in
 * a new VerseListAdapter and scrolls to the verse. The reading position is saved to preferences
 * when scrolling stops and when previous or next is pressed. Back returns a fixed result code and
 * finishes.
 */
package com.zensatia.bible.activities;

import app.bible.adapter.VerseListAdapter;

import config.AppSettings;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.bible.R;
import com.zensatia.bible.model.ContentItem;
import com.zensatia.lib.utils.Utils;
import com.zensatia.lib.views.LinearLayoutManagerWithSmoothScroller;

public class ReaderModeActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewGroup rootLayout;
    private ViewGroup toolbar = null;
    private ViewGroup bottomBar = null;
    private TextView titleView;
    private RecyclerView  contentList;
    private VerseListAdapter adapter;
    private Button backButton;
    private Button nextButton;
    private Button prevButton;
    private String currentTitle;
    /**
     * Chapter and verse are 1-based; a verse maps to adapter position verse-1.
     */
    private int currentChapter = 1;
    private int currentVerse = 1;

    /**
     * Dark mode is any theme that is not light. The status bar is recoloured only in dark mode,
     * while the backgrounds, button icons, button backgrounds and title colour are set for both.
     * This must run after bindViews has found every view it touches.
     */
    private void applyTheme() {
        boolean isDarkMode = !AppSettings.theme.isLightTheme();

        // background color
        if (isDarkMode) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.reader_dark_background));
        }
        Resources resources = getResources();
        rootLayout.setBackgroundColor(resources.getColor(isDarkMode? R.color.reader_dark_background : R.color.reader_light_background));
        toolbar.setBackgroundColor(resources.getColor(isDarkMode? R.color.reader_dark_background : R.color.reader_light_background));
        bottomBar.setBackgroundColor(resources.getColor(isDarkMode? R.color.reader_dark_background : R.color.reader_light_background));
        //  buttons's icon color
        Drawable mDrawableTop = resources.getDrawable(isDarkMode ? R.drawable.reader_back_dark : R.drawable.reader_back_light, null);
        backButton.setCompoundDrawablesWithIntrinsicBounds( null, mDrawableTop, null, null);

        mDrawableTop = resources.getDrawable(isDarkMode ? R.drawable.reader_next_dark : R.drawable.reader_next_light, null);
        nextButton.setCompoundDrawablesWithIntrinsicBounds( null, mDrawableTop, null, null);
        Drawable drawable = resources.getDrawable(isDarkMode ? R.drawable.reader_button_bg_dark : R.drawable.reader_button_bg_light);
        nextButton.setBackground(drawable);

        mDrawableTop = getResources().getDrawable(isDarkMode ? R.drawable.reader_prev_dark : R.drawable.reader_prev_light, null);
        prevButton.setCompoundDrawablesWithIntrinsicBounds( null, mDrawableTop, null, null);
        drawable = resources.getDrawable(isDarkMode ? R.drawable.reader_button_bg_dark : R.drawable.reader_button_bg_light);
        prevButton.setBackground(drawable);

        // title
        titleView.setTextColor(getResources().getColor(isDarkMode ? R.color.reader_light_background : R.color.reader_light_title, null));
    }

    /**
     * On the first call from onCreate the adapter field is still null, so the list has no adapter
     * until loadPassage sets one.
     */
    private void bindViews() {
        rootLayout = findViewById(R.id.rootLayout);
        toolbar = findViewById(R.id.toolbar);
        bottomBar = findViewById(R.id.bottom_bar);

        contentList = findViewById(R.id.content_list);
        LinearLayoutManager llManager = new LinearLayoutManagerWithSmoothScroller(this);
        contentList.setLayoutManager(llManager);
        contentList.setAdapter(adapter);

        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.backButton);
        nextButton = findViewById(R.id.nextButton);
        prevButton = findViewById(R.id.prevButton);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        // Called last because it needs every view above.
        applyTheme();
    }

    /**
     * Writes the position under three keys: CURRENT_CAT holds the title, CURRENT_CHAPTER the
     * chapter and CURRENT_VERSE the verse.
     */
    private void saveReadingPosition(String key, int chapter, int verse) {
        Utils.saveString(this, "CURRENT_CAT", key);
        Utils.saveInt(this, "CURRENT_CHAPTER", chapter);
        Utils.saveInt(this, "CURRENT_VERSE", verse);
    }

    /**
     * Replaces the shown passage. The old adapter is reset, the header becomes "title chapter" and
     * a new adapter is attached. For example, chapter 3 and verse 16 show "<title> 3" and scroll
     * to position 15.
     */
    private void loadPassage(String title, int chapter, int verse) {
        this.currentTitle = title;
        this.currentChapter = chapter;
        this.currentVerse = verse;

        if (this.adapter != null) {
            this.adapter.reset();
        }
        titleView.setText(String.format("%s %d", title, chapter));

        adapter = new VerseListAdapter(this, this.currentTitle, this.currentChapter);
        contentList.setAdapter(adapter);
        // scroll to current verse
        contentList.scrollToPosition(this.currentVerse-1);

        // The listener reads the currentTitle and currentChapter fields when it fires, so it saves
        // against whatever passage is current at that moment.
        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.Adapter a = recyclerView.getAdapter();
                    if(a == null) return;
                    // Returns -1 when no item is completely visible.
                    int firstVisible = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    int position = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // If the last visible row is the footer, its index is saved. Otherwise the
                    // first completely visible index plus one is saved: index 4 saves verse 5, and
                    // -1 saves 0.
                    if (a.getItemViewType(position) != VerseListAdapter.viewTypeFooter) {
                        position = firstVisible + 1;
                    }
                    saveReadingPosition(currentTitle, currentChapter, position);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The starting activity receives this code in its activity result.
        setResult( 5470 );
        finish();
    }

    @Override
    public void onClick(View v) {
        ContentItem item;
        switch (v.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;

            case R.id.prevButton:
                // Takes the adapter's first item, adopts its title and chapter, saves its verse,
                // updates the header and scrolls to the top. A null item leaves everything
                // unchanged.
                item = adapter.getFirstItem();
                if (item != null) {
                    currentTitle = item.title;
                    currentChapter = item.chapter;
                    saveReadingPosition(currentTitle, currentChapter, item.verse);
                    titleView.setText(String.format("%s %d", item.title, item.chapter));
                    contentList.scrollToPosition(0);
                }
                break;

            case R.id.nextButton:
                // Same as the previous button, but uses the adapter's last item.
                item = adapter.getLastItem();
                if (item != null) {
                    currentTitle = item.title;
                    currentChapter = item.chapter;
                    saveReadingPosition(currentTitle, currentChapter, item.verse);
                    titleView.setText(String.format("%s %d", item.title, item.chapter));
                    contentList.scrollToPosition(0);
                }
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reader_mode);

        bindViews();

        // intent argument parsing
        Intent intent = getIntent();
        // A missing TITLE extra gives null, which the header then shows as text.
        String title = intent.getStringExtra("TITLE");
        // CHAPTER and VERSE default to 1 when absent, giving the chapter start.
        int chapter = intent.getIntExtra("CHAPTER", 1);
        int verse = intent.getIntExtra("VERSE", 1);

        loadPassage(title, chapter, verse);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // intent argument parsing
        // Same parsing as onCreate, so a relaunch into this activity reloads the passage in place.
        String title = intent.getStringExtra("TITLE");
        int chapter = intent.getIntExtra("CHAPTER", 1);
        int verse = intent.getIntExtra("VERSE", 1);
        // The adapter is rebuilt even when the same passage is requested again.
        loadPassage(title, chapter, verse);

        return;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(adapter != null) {
            // Closes any menu the adapter left open when the screen returns to the front.
            adapter.dismissMenu();
        }


    }
}
