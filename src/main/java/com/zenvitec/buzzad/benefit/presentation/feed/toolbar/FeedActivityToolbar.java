/*
 * Deprecated toolbar view that inflates a layout holding a menu icon, a title and an inquiry
 * button into itself. The constructor inflates the layout and looks up the child views at once, so
 * the setters can be called at any time after construction. The inquiry button opens the inquiry
 * page for the page name given at construction, unless setOnInquiryClickListener replaces that
 * handler.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensatia.bible.R;
import com.zenvitec.buzzad.benefit.util.InquiryManager;

@Deprecated
public class FeedActivityToolbar extends FrameLayout {

    private ImageView menuImage;
    private ImageView inquiryButton;
    private TextView titleView;

    public FeedActivityToolbar(Context context, String pageName) {
        super(context);
        initViews(context, pageName);
    }

    private void initViews(final Context context, final String pageName) {
        inflate(context, R.layout.bz_view_feed_activity_toolbar, this);
        menuImage = findViewById(R.id.imageMenu);
        titleView = findViewById(R.id.textTitle);

        inquiryButton = findViewById(R.id.inquiryButton);
        // The default inquiry handler captures the constructor's context and pageName, so the page
        // it opens matches the name this toolbar was built with.
        inquiryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InquiryManager.showInquiryPage(context, pageName);
            }
        });
    }

    /**
     * Only the menu icon receives this listener, and the toolbar view itself keeps none.
     */
    public void setMenuOnClickListener(OnClickListener listener) {
        menuImage.setOnClickListener(listener);
    }

    public void setOnInquiryClickListener(OnClickListener listener) {
        // A view holds a single click listener, so this replaces the default inquiry handler set
        // in initViews rather than adding to it.
        inquiryButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * This method does nothing.
     */
    @Deprecated
    public void setNavigationOnClickListener(OnClickListener listener) {
    }
}
