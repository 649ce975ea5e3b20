/*
 * Shows a paged how-to-use guide in a dialog, with page indicators, a forward button, a confirm
 * button and, on the last page in usage mode, privacy and terms links. onCreateView restores the
 * mode and calls bindViews, which wires the views, the ViewPager and a slide-down gesture. Each
 * page change goes through the ViewPager listener into updateNavigation and
 * GuidePagerAdapter.updatePageStates, which keeps background images only on the current page and
 * its neighbours. The language setting sets the page count: six pages for "kor", five otherwise,
 * and the indicator array and each page's drawable list follow the same rule.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.zensatia.bible.R;
import com.zensatia.lib.utils.Utils;

import config.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuideDialog extends AdFragmentDialog implements View.OnClickListener {

    /**
     * Parent of the slide-up content view; bindViews looks up the SlideUp target inside it.
     */
    private ViewGroup pageContainer = null;
    private View      skipButton    = null;

    /**
     * True for the usage guide: dismissSafely finishes the host activity, confirming stores a
     * usage version, and the last page shows the links and hides the navigation bar.
     */
    private boolean                   usageMode  = true;
    private ViewPager                 viewPager  = null;
    private ViewGroup                 navigationContainer =null;
    /**
     * One indicator per page; its length is also the adapter's page count and the last-page test
     * in updateNavigation.
     */
    private View[]                    pageIndicators = null;
    private TextView                  forwardButton  = null;
    private TextView                  confirmButton  = null;
    private TextView                  linkText     = null;
    private GuidePagerAdapter         guidePagerAdapter = null;
    private SlideUp                   slideUp = null;
    public GuideDialog() {

    }

    /**
     * The no-argument constructor leaves usageMode true unless arguments say otherwise.
     */
    public GuideDialog(boolean usageMode) {
        this.usageMode = usageMode;
        // Kept in the arguments so that a dialog the system recreates keeps its mode.
        Bundle args = new Bundle();
        args.putBoolean("usage_mode", usageMode);
        setArguments(args);
    }
    /**
     * In usage mode this finishes the whole host activity rather than only dismissing the dialog;
     * it does nothing if the fragment is no longer attached.
     */
    @Override
    public void dismissSafely() {

        if ( usageMode) {
            Activity activity = getActivity();
            if ( activity != null) {
                activity.finish();
            }
        } else {
            super.dismissSafely();
        }
    }

    /**
     * Must run after usageMode is restored, because the confirm label and the visibility rules
     * read it, and the indicators must exist before the adapter, whose count is their number.
     */
    private void bindViews(View root) {
        pageContainer = root.findViewById(R.id.page_container);
        skipButton = root.findViewById(R.id.skip_btn);
        skipButton.setOnClickListener(this);

        viewPager = root.findViewById(R.id.viewPager);
        forwardButton = root.findViewById(R.id.previous);
        forwardButton.setOnClickListener(this);
        confirmButton = root.findViewById(R.id.next);
        confirmButton.setOnClickListener(this);
        confirmButton.setText( getContext().getResources().getString(usageMode ? R.string.app_ok_button : R.string.question_ok));
        linkText = root.findViewById(R.id.link_text);
        this.navigationContainer = root.findViewById(R.id.nav_container);

        // "kor" gets six pages and any other language five, matching the drawable lists in
        // GuidePageFragment.onAttach.
        String lang = AppSettings.getLanguage(getContext());
        if ( "kor".equals(lang)) {
            pageIndicators = new View[6];
            pageIndicators[0] = root.findViewById(R.id.guide_page_1);
            pageIndicators[1] = root.findViewById(R.id.guide_page_2);
            pageIndicators[2] = root.findViewById(R.id.guide_page_3);
            pageIndicators[3] = root.findViewById(R.id.guide_page_4);
            pageIndicators[4] = root.findViewById(R.id.guide_page_5);
            pageIndicators[5] = root.findViewById(R.id.guide_page_6);
        }else {
            pageIndicators = new View[5];
            pageIndicators[0] = root.findViewById(R.id.guide_page_1);
            pageIndicators[1] = root.findViewById(R.id.guide_page_2);
            pageIndicators[2] = root.findViewById(R.id.guide_page_3);
            pageIndicators[3] = root.findViewById(R.id.guide_page_4);
            pageIndicators[4] = root.findViewById(R.id.guide_page_5);

            // The layout holds six indicators, so the unused sixth one is removed from view.
            root.findViewById(R.id.guide_page_6).setVisibility(View.GONE);
        }

        String privacyWord = getResources().getString(R.string.app_link_for_privacy_policy);
        String termWord = getResources().getString(R.string.app_link_for_terms_of_use);
        String term_description = getResources().getString(R.string.app_privacy_guide_link);

        // Only "kor" and "eng" are used to pick the page language; every other setting falls back
        // to "eng".
        String common_lang = "kor".equals(AppSettings.getLanguage(getActivity())) ? "kor" : "eng";

        // The guide sentence carries two placeholder tokens, which are swapped for the link words
        // that addLink later turns into links.
        String text = term_description.replace("PRIVACY_POLICY", privacyWord).replace("TERMS_OF_USE", termWord);

        linkText.setLinksClickable(true);
        linkText.setText(text);
        linkText.setLinkTextColor( getContext().getResources().getColor(R.color.common_cyan, null));

        // The __LANG__ and __SERVICE__ placeholders are filled in to build the privacy policy
        // address.
        String url = "https://vendor.example/privacy/service/privacy___SERVICE_____LANG__.htm";
        url = url.replace("__LANG__", "" + common_lang);
        url = url.replace("__SERVICE__", "bible");

        // setText has already run, so Linkify can find the link words in the text it now holds.
        addLink(linkText, privacyWord, url);
        url = "http://vendor.example/service_usage/wbible_service_usage___LANG__.html";
        url = url.replace("__LANG__", "" + common_lang);
        addLink(linkText, termWord, url);

        guidePagerAdapter = new GuidePagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(guidePagerAdapter);
        // currentPage keeps the last selected page, so rebinding the views returns to it; a new
        // dialog starts at page 0.
        viewPager.setCurrentItem(currentPage);
        updateNavigation(currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float arg1, int arg2) {

            }
            public void onPageSelected(int position) {
                currentPage = position;
                updateNavigation(position);
                // 현재 페이지 앞뒤로 1매씩 배경을 표시 한다.
                guidePagerAdapter.updatePageStates(position);
            }
            public void onPageScrollStateChanged(int state) {

            }
        });
        // One listener serves both the slide callback and the visibility callback of the SlideUp
        // panel.
        class PageVisibilityCallback implements SlideUp.Listener.Visibility, SlideUp.Listener.Slide {
            private void dismiss() {
                GuideDialog.this.dismissSafely();
            }
            @Override
            public void onSlide(float percent) {
                // Sliding the guide down more than 70 percent closes the dialog.
                if ( percent > 70) {
                    dismiss();
                }
            }
            @Override
            public void onVisibilityChanged(int visibility) {
                // When the panel finishes hiding, it is hidden at once and the dialog is closed
                // 100 ms later on the main thread.
                if ( visibility == View.GONE) {
                    slideUp.hideImmediately();

                    new Handler(Looper.getMainLooper()).postDelayed( ()-> {
                        dismiss();
                    }, 100);
                }
            }
        }
        // The guide content starts fully shown and is anchored to the bottom, so a downward drag
        // is what hides it.
        slideUp = new SlideUpBuilder(pageContainer.findViewById(R.id.content_guide)).withStartState(SlideUp.State.SHOWED).withStartGravity(Gravity.BOTTOM).withListeners(new PageVisibilityCallback()).build();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Buttons are matched by view id, so each listener call compares against the three bound
        // buttons.
        if ( id == forwardButton.getId()) {
            int page = viewPager.getCurrentItem();
            // With five pages getCount() - 1 is 4, so the forward button advances only from pages
            // 0 to 3 and does nothing on the last page.
            if ( guidePagerAdapter.getCount() - 1 > page) {
                viewPager.setCurrentItem(page+1, true);
            }
        }else if ( id == confirmButton.getId()) {
            if ( usageMode) {
                // Records that the usage guide was accepted by saving 1 under "USAGE_VERSION"; the
                // plain guide mode saves nothing.
                Utils.saveInt(getContext(), "USAGE_VERSION", 1);
            }
            dismissAllowingStateLoss();
        }else if ( id == skipButton.getId()) {
            // skip does nothing
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Touches outside the dialog do not close it; it closes through confirm or the slide
        // gesture.
        getDialog().setCanceledOnTouchOutside(false);
        // Falls back to true when no mode was stored; this must come before bindViews, which reads
        // usageMode.
        if (getArguments() != null) usageMode = getArguments().getBoolean("usage_mode", true);
        View root = inflater.inflate(R.layout.page_howtouse, container, false);
        bindViews(root);
        return root;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, whatever its cause, reports a null result to the listener inherited
        // from the base class.
        super.onDismiss(dialog);
        if ( listener != null) {
            listener.onResult(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Pages are GuidePageFragment instances kept in a local list so updatePageStates can reach
     * them.
     */
    public class GuidePagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds created page fragments by position; only getItem fills it.
         */
        List fragments = new ArrayList();
        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            // The page count follows the indicator array, so it is five or six depending on
            // language.
            return pageIndicators.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are just the zero-based position as text, for example "2" for the third page.
            return Integer.toString(position);
        }
        @Override
        public Fragment getItem(int position) {
            try {
                Fragment fragment = (Fragment) fragments.get(position);
                if (fragment != null)
                    return fragment;
            } catch (Exception e) {
            }
            // getItem is called to instantiate the fragment for the given page.
            GuidePageFragment fragment = GuidePageFragment.newInstance(position + 1);
            if (fragments.size() <= position)
                fragments.add(fragment);
            else
                fragments.set(position, fragment);
            return fragment;
        }

        /**
         * Keeps backgrounds only within one page of the current one: for current page 3 of six,
         * pages 2, 3 and 4 show theirs and pages 0, 1 and 5 are cleared.
         */
        public void updatePageStates(int currentPage) {
            for (int i = 0; i < fragments.size(); ++i) {
                // The cast holds because getItem only ever stores GuidePageFragment instances.
                final GuidePageFragment fragment = (GuidePageFragment) fragments.get(i);
                int r = Math.abs(currentPage - i);
                if (r > 1) {
                    fragment.hideBackground();
                }
            }

            // A second pass, run after all hiding is done, restores the backgrounds of the current
            // page and its direct neighbours.
            for (int i = 0; i < fragments.size(); ++i) {
                final GuidePageFragment fragment = (GuidePageFragment) fragments.get(i);
                int r = Math.abs(currentPage - i);
                if (r <= 1) {
                    fragment.showBackground();
                }
            }
        }
    }

    /**
     * Zero-based index of the selected page, updated by onPageSelected and used when the pager is
     * rebound.
     */
    int currentPage = 0;
    /**
     * Turns every match of the given word in the view's current text into a link that opens url.
     */
    public void addLink(TextView textView, String link, final String url) {
        Linkify.TransformFilter linkFilter = new Linkify.TransformFilter() {
            public final String transformUrl(Matcher match, String matchedText) {
                // The transform filter ignores the matched text and always returns the fixed url.
                return url;
            }
        };
        // The word is compiled as a regular expression and no scheme or match filter is given, so
        // every match is linked.
        Linkify.addLinks(textView, Pattern.compile(link), null, null, linkFilter);
    }

    /**
     * Sets every control from the current page. With five pages, page 4 hides forward and shows
     * confirm, shows the links only in usage mode and hides the navigation bar only in usage mode.
     */
    void updateNavigation(int currentPage) {
        forwardButton.setVisibility(currentPage == pageIndicators.length -1 ? View.GONE : View.VISIBLE);
        confirmButton.setVisibility(currentPage == pageIndicators.length - 1 ? View.VISIBLE : View.GONE);
        linkText.setVisibility( usageMode && currentPage == pageIndicators.length - 1 ? View.VISIBLE : View.INVISIBLE);
        navigationContainer.setVisibility( !usageMode || currentPage != pageIndicators.length - 1 ? View.VISIBLE : View.INVISIBLE);

        // Exactly one indicator, the one at currentPage, gets the current-page drawable; the rest
        // get the plain one.
        for (int i = 0; i < pageIndicators.length; ++i) {
            if (i == currentPage)
                pageIndicators[i].setBackground(getContext().getResources().getDrawable(R.drawable.page_indicator_current, null));
            else
                pageIndicators[i].setBackground(getContext().getResources().getDrawable(R.drawable.page_indicator, null));
        }
    }

    /**
     * A guide page showing one background image.
     */
    public static class GuidePageFragment extends Fragment {
        /**
         * Zero-based index into backgroundIds, derived from the one-based argument in
         * onCreateView.
         */
        private int sectionNumber;
        /**
         * Drawable per page for the current language; its length matches the page count chosen in
         * bindViews.
         */
        int[]       backgroundIds = null;
        /**
         * The drawable list is set here so it exists before onCreateView calls showBackground.
         */
        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            String lang = AppSettings.getLanguage(context);
            if ( "kor".equals(lang)) {
                backgroundIds = new int[]{R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3, R.drawable.guide_page_4, R.drawable.guide_page_5, R.drawable.guide_page_6};
            }else {
                backgroundIds = new int[]{R.drawable.guide_page_1_us, R.drawable.guide_page_2_us, R.drawable.guide_page_3_us, R.drawable.guide_page_4_us, R.drawable.guide_page_5_us};
            }
        }

        View                sectionView = null;
        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static GuidePageFragment newInstance(int sectionNumber) {
            // The section number is kept in the arguments, so a recreated fragment still knows
            // which page it shows.
            final GuidePageFragment fragment = new GuidePageFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("section_number", sectionNumber);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Needs sectionView and sectionNumber from onCreateView and backgroundIds from onAttach;
         * calling it before the view exists fails on sectionView.
         */
        public void showBackground() {
            sectionView.setBackground(getContext().getResources().getDrawable(backgroundIds[sectionNumber], null));
        }
        public void hideBackground() {
            sectionView.setBackground(null);
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.guide_page, container, false);
            sectionView = rootView.findViewById(R.id.section_label);
            final Bundle args = getArguments();
            // Turns the one-based section number back into an array index: page position 0 has
            // section 1 and index 0.
            sectionNumber = args.getInt("section_number") - 1;
            showBackground();
            return rootView;
        }
    }
}
