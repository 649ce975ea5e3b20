/*
 * Bottom-sheet fragment that pages through the supplied quizzes and overlays an animated result
 * when a page reports one. onCreateView binds the overlay views and builds the pager, whose
 * adapter calls back to switch pages or to show a result. A result display is hidden after three
 * seconds by hideRunnable, or earlier by tapping the overlay. The quiz area is sized to 90% of the
 * screen height, and after the first layout the sheet is expanded with a transparent container.
 */
package app.quiz.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.QuizResultResponse;
import com.zensatia.rewardevent.util.CustomTypefaceSpan;

public class QuizDialogFragment extends BaseBottomSheetFragment implements View.OnClickListener{
    public Context context;
    public ViewGroup rootView;
    public View animationContainer = null;
    /**
     * Bound to the constructing thread's looper; it posts and cancels the delayed hide.
     */
    public Handler handler = new Handler();

    public ConstraintLayout resultLayout;
    public AnimationDrawable resultAnimation;
    public TextView resultText;

    public ConstraintLayout winnerLayout;
    public TextView winnerPhoneText;
    public AnimationDrawable winnerAnimation;
    public RelativeLayout quizLayout = null;

    public QuizDetailResponse[] quizzes;
    public ViewPager quizPager;
    public QuizPagerAdapter pagerAdapter;

    public Runnable hideRunnable;

    public QuizDialogFragment(Context context, QuizDetailResponse[] quizzes) {
        this.context = context;
        this.quizzes = quizzes;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touches outside the sheet do not dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, DialogResIds.resultSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Replaces the constructor's context with the hosting activity.
        this.context = getActivity();

        rootView = (ViewGroup) inflater.inflate(LayoutRes.quizDialog, container, false);
        View shareButton = rootView.findViewById(ViewIds.shareButton);
        shareButton.setOnClickListener(this);

        shareButton = rootView.findViewById(ViewIds.shareButton);
        shareButton.setOnClickListener(this);

        animationContainer = rootView.findViewById(ViewIds.animationContainer);

        resultLayout = rootView.findViewById(ViewIds.resultLayout);
        ImageView resultIcon = rootView.findViewById(ViewIds.resultIcon);
        resultAnimation = (AnimationDrawable) resultIcon.getBackground();
        resultText = rootView.findViewById(ViewIds.resultText);


        winnerLayout = rootView.findViewById(ViewIds.winnerLayout);
        ImageView winnerIcon = rootView.findViewById(ViewIds.winnerIcon);
        winnerAnimation = (AnimationDrawable) winnerIcon.getBackground();
        winnerPhoneText = rootView.findViewById(ViewIds.winnerPhoneText);

        // Created before setupPager so that it exists when the adapter's result callback posts it.
        // The overlay tap listener also uses it to cancel that post.
        hideRunnable = new HideResultRunnable(this);

        animationContainer.setOnClickListener(new StopAnimationClickListener(this));
        setupPager();

        float screenHeight, quizHeight;
        Resources r = getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        // This gives 90% of the screen height in pixels: a 2000px display gives 20.0 per percent
        // and 1800px for the quiz layout.
        screenHeight = dm.heightPixels / 100.0f;
        quizHeight = screenHeight * 90;
        // quizLayout is assigned inside setupPager, so this step must follow that call. Its parent
        // must be a ConstraintLayout for the cast to hold.
        View anchor = quizLayout;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) anchor.getLayoutParams();

        lp.height = (int)quizHeight;
        anchor.setLayoutParams(lp);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears these references so the fragment does not retain the destroyed view hierarchy or
        // the activity.
        context = null;
        rootView = null;
        quizPager = null;
    }

    @Override
    public void onViewCreated(@NonNull View anchor, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(anchor, savedInstanceState);

        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot: the listener removes itself, so the sheet is expanded only after the
                // first layout pass.
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout bottomSheet = (FrameLayout)((BottomSheetDialog)getDialog()).findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // Forces the full sheet open instead of its collapsed peek height, and clears the
                // container's background so it does not paint behind the inflated layout.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheet.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            }
        });
    }

    /**
     * Jumps straight to the page with no scroll animation; the status is not used.
     */
    private void moveToPage(Integer idx, ResultStatus status) {
        quizPager.setCurrentItem(idx, false);
    }

    public final void setupPager() {
        quizPager = rootView.findViewById(ViewIds.pager);
        quizLayout = rootView.findViewById(ViewIds.quizLayout);
        ViewGroup closeButton = rootView.findViewById(ViewIds.closeButton);
        closeButton.setOnClickListener(this);

        // The adapter receives a page-change callback, a result callback and the quiz array. The
        // result callback casts its result to QuizResultResponse and schedules the hide three
        // seconds later. It then shows either the winner layout or the rank message.
        pagerAdapter = new QuizPagerAdapter(context, (pageIndex, status)->moveToPage((Integer)pageIndex, status), new ResultCallback() {
            @Override
            public void onResult(Object result, ResultStatus status) {
                QuizResultResponse res = (QuizResultResponse)result;
                handler.postDelayed(hideRunnable, 3000);
                // A rank of -1 selects the winner display, which shows only the phone text. Any
                // other rank shows the ranked message.
                if (res.rank == -1) {
                    winnerAnimation.start();
                    animationContainer.setVisibility(View.VISIBLE);
                    winnerLayout.setVisibility(View.VISIBLE);
                    winnerPhoneText.setText(res.phone);
                } else {
                    resultAnimation.start();
                    animationContainer.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.VISIBLE);
                    String phoneText = res.phone;
                    // rank is zero-based here: rank 0 is shown as "1" followed by the rank suffix.
                    String rankText = "" + (res.rank + 1);
                    QuizPagerAdapter adapter = pagerAdapter;
                    int position = quizPager.getCurrentItem();
                    QuizDetailResponse detailRes = null;
                    // Reads the quiz detail that the adapter cached for the currently shown page,
                    // keyed by page index.
                    if (adapter.responseCache.size() > position) {
                        detailRes = (QuizDetailResponse) adapter.responseCache.get(Integer.valueOf(position));
                    }
                    String suffix = context.getResources().getString(StringRes.rankSuffix);
                    String resultMessage = "";
                    // Exactly one prize selects the single-prize template; zero or several prizes
                    // select the multiple-prize one.
                    if (detailRes.quizDetail.prizeList.size() == 1) {
                        resultMessage = context.getResources().getString(StringRes.singlePrize);
                    } else {
                        resultMessage = context.getResources().getString(StringRes.multiplePrize);
                    }
                    // Fills the __PHONE__ and __RANK__ placeholders. The spans below are located
                    // by searching the filled text for these same strings.
                    resultMessage = resultMessage.replace("__PHONE__", "" + phoneText);
                    resultMessage = resultMessage.replace("__RANK__", rankText + suffix);
                    SpannableString spannableString = new SpannableString(resultMessage);
                    // indexOf finds only the first occurrence, so the phone gets the custom font
                    // and highlight color at that spot, and nowhere if the phone is absent.
                    int foregroundColorSpanIndex = resultMessage.indexOf(phoneText);
                    int foregroundColorSpanLength = phoneText.length();
                    if (foregroundColorSpanIndex != -1) {
                        Typeface customFont = ResourcesCompat.getFont(context.getApplicationContext(), FontRes.rankFont);
                        CustomTypefaceSpan customSpan = new CustomTypefaceSpan(customFont);
                        spannableString.setSpan(customSpan, foregroundColorSpanIndex, foregroundColorSpanIndex + foregroundColorSpanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes.highlightColor)), foregroundColorSpanIndex, foregroundColorSpanIndex + foregroundColorSpanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The rank text gets only the custom font, with no color span.
                    int rankIndex = resultMessage.indexOf(rankText + suffix);
                    int rankLength = (rankText + suffix).length();
                    if (rankIndex != -1) {
                        Typeface customFont = ResourcesCompat.getFont(context.getApplicationContext(), FontRes.rankFont);
                        CustomTypefaceSpan customSpan = new CustomTypefaceSpan(customFont);
                        spannableString.setSpan(customSpan, rankIndex, rankIndex + rankLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    resultText.setText(spannableString);
                }
            }
        }, quizzes);
        quizPager.setAdapter(pagerAdapter);
        // Hands the dialog's result and winner animations to the adapter as its left and right
        // spinners, so both hold the same drawables.
        pagerAdapter.spinnerLeft = resultAnimation;
        pagerAdapter.spinnerRight = winnerAnimation;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both close and share only dismiss the sheet; dismissAllowingStateLoss does not throw if
        // the state was already saved.
        if (id == ViewIds.closeButton) { //닫기버튼
            dismissAllowingStateLoss();
        }  else if (id == ViewIds.shareButton) { // 공유하기 버튼
            dismissAllowingStateLoss();
        }
    }
}
