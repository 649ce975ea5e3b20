/*
 * Supplies one ViewPager page per quiz in quizzes. instantiateItem inflates a page with its scroll
 * area hidden and at once requests that quiz's results from the /result endpoint, handing them
 * with the quiz to QuizResultSubmitCallback. bindQuiz fills a page from a quiz and its results,
 * wires the phone field's listeners and shows the scroll area. Its submit button calls
 * submitWinner, which requests the winners endpoint for the typed number and passes the outcome to
 * a WinnerResultForwarder.
 */
package app.quiz.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.QuizDetailResultResponse;
import com.zensatia.rewardevent.control.model.QuizResultResponse;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.WeakHashMap;

public class QuizPagerAdapter extends PagerAdapter {

    public final android.content.Context context;
    public boolean submitEnabled = false;
    /**
     * Maps a boxed page position to the QuizDetailResponse loaded for it.
     */
    public WeakHashMap responseCache = null;
    public QuizDetailResponse[] quizzes = null;
    public AnimationDrawable spinnerLeft = null;
    public AnimationDrawable spinnerRight = null;
    /**
     * Static, yet every constructor replaces it, so all adapters share whatever map the newest one
     * created; entries are Runnables keyed by page position.
     */
    public static HashMap pendingRunnables = new HashMap();
    public Handler handler = new Handler();
    public final ResultCallback resultCallback;

    public QuizPagerAdapter(Context context, ResultCallback resultCallback, ResultCallback evtCallback, QuizDetailResponse[] quizzes) {
        // The application context outlives any Activity, so holding it does not keep one alive; it
        // serves inflation, the input method service and the prize adapter.
        this.context = context.getApplicationContext();
        this.quizzes = quizzes;
        this.responseCache = new WeakHashMap();
        this.resultCallback = evtCallback;
        pendingRunnables = new HashMap();
    }

    /**
     * Does nothing while submitEnabled is false, while either spinner animation runs, or when the
     * phone field is empty; both spinners must be set before the button is pressed. Otherwise it
     * drops focus and hides the keyboard before sending.
     */
    private void submitWinner(EditText phoneEdit, ResultCallback resultCallback, QuizDetailResponse quizResponse, View view) {
        if(this.submitEnabled && !this.spinnerLeft.isRunning() && !this.spinnerRight.isRunning()) {
            String phoneNumber = phoneEdit.getText().toString();
            if(!TextUtils.isEmpty(phoneNumber) && this.context != null) {
                phoneEdit.clearFocus();
                InputMethodManager imm = (InputMethodManager) this.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);

                // API request
                QuizApi quizApi = QuizApi.getInstance();
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(Object result, ResultStatus code) {
                        // Forwards to the resultCallback argument, which shadows the field of the
                        // same name.
                        QuizResultResponse response = (QuizResultResponse) result;
                        resultCallback.onResult(response, code);
                    }
                };
				String quizId = quizResponse.quizDetail._id;
				// Uri.encode percent-encodes the number as a path segment, for example "+1 555"
				// becomes "%2B1%20555".
				String url = QuizApi.baseUrl + "/api/quizzes/" + quizId + "/winners/" + Uri.encode(phoneNumber);
				ApiRequest request = new ApiRequest(url);
				HashMap headers = quizApi.buildAuthParams();
				request.headers.clear();
				request.headers.putAll(headers);
				WinnerRequestCallback requestCallback = new WinnerRequestCallback(quizApi, callback);
				// A null jsonBody makes ApiRequest send a GET, and with a null query and empty
				// params the url gets no query string.
				request.jsonBody = null;
				request.send(requestCallback, null);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Cancels any Runnable queued for this page before its view is removed, so it does not run
        // against a detached layout.
        if(pendingRunnables.containsKey(position)) {
            this.handler.removeCallbacks((Runnable) pendingRunnables.get(position));
            pendingRunnables.remove(position);
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return quizzes.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which also
        // re-requests each quiz's results.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        ViewGroup layout = (ViewGroup) inflater.inflate(ResLayout.resultPage, container, false);

        RelativeLayout msgContainer = layout.findViewById(ResId.pageMessage);

        NestedScrollView scrollview = layout.findViewById(ResId.pageScroll);
        // bindQuiz is what makes this visible again.
        scrollview.setVisibility(View.GONE);

        // The holder is called directly with the quiz from quizzes, so the result request starts
        // while the page is being created; onResult lets the same holder also act as a
        // ResultCallback.
        new QuizPagerItemHolder(position, layout) {
			@Override
			public void onResult(Object o, ResultStatus code) {
				QuizDetailResponse quizResponse = (QuizDetailResponse) o;
				onQuizLoaded(quizResponse);
			}

            public void onQuizLoaded(QuizDetailResponse quizResponse) {
                if (quizResponse != null) {

                    QuizPagerAdapter.this.responseCache.put(position, quizResponse);

                    final ResultCallback callback = new QuizResultSubmitCallback(this, quizResponse);

					QuizApi quizApi = QuizApi.getInstance();
					// Casts the result to QuizDetailResultResponse and passes null as the status,
					// so QuizResultSubmitCallback gets no status code.
					ResultCallback resultLoadedCallback = (r, c) -> callback.onResult((QuizDetailResultResponse) r, null);
					String quizId = QuizPagerAdapter.this.quizzes[position].quizDetail._id;
					String url = QuizApi.baseUrl + "/api/quizzes/" + quizId + "/result";
					// pageSize is the only query parameter, so the url ends in
					// "/result?pageSize=10000".
					String limit = String.valueOf(10000);
					HashMap params = quizApi.createSingleParam("pageSize", limit);
					ApiRequest request = new ApiRequest(url);
					HashMap headers = quizApi.buildAuthParams();
					request.headers.clear();
					request.headers.putAll(headers);
					QuizResultCallback requestCallback = new QuizResultCallback(quizApi, resultLoadedCallback);
					request.jsonBody = null;
					request.send(requestCallback, params);

                }

            }
        }.onQuizLoaded(this.quizzes[position]);


        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public final void bindQuiz(final ViewGroup layout, final QuizDetailResponse quizResponse, QuizDetailResultResponse quizResultResponse) {
        final NestedScrollView scrollview = layout.findViewById(ResId.pageScroll);
        TextView titleTextView = layout.findViewById(ResId.quizTitle);
        TextView prizeTextView = layout.findViewById(ResId.pageTotalDraws);
        TextView dateTextView = layout.findViewById(ResId.endDate);
        TextView resultDateTextView = layout.findViewById(ResId.resultDate);
        RecyclerView recyclerView = layout.findViewById(ResId.pagePrizeList);
        View footer = layout.findViewById(ResId.pageFooter);
        final ViewGroup msgContainer = layout.findViewById(ResId.pageSearchBox);
        final EditText phoneNumberEdit = layout.findViewById(ResId.pagePhone);
        final View caption = layout.findViewById(ResId.pageCaption);
        TextView submitBtn = layout.findViewById(ResId.pageSubmit);

        final ConstraintLayout spinnerContainer = layout.findViewById(ResId.pageSubmitArea);

// keep focus while the keyboard is shown, drop it once the keyboard is hidden
phoneNumberEdit.getViewTreeObserver().addOnGlobalLayoutListener(
		    () -> {
			if (UiUtils.isKeyboardShown(phoneNumberEdit.getRootView())) {
				phoneNumberEdit.requestFocus();
			} else {
				if (phoneNumberEdit.hasFocus()) {
					phoneNumberEdit.clearFocus();
					caption.setVisibility(View.GONE);
				}
			}
		}
	);

        phoneNumberEdit.setOnFocusChangeListener(new QuizFocusListener(this, scrollview, msgContainer, caption, spinnerContainer, footer));
        phoneNumberEdit.addTextChangedListener(new PhoneTextWatcher(this, phoneNumberEdit, submitBtn, layout));
        phoneNumberEdit.setOnClickListener(new VisibilityClickListener(this, caption));
        phoneNumberEdit.setOnEditorActionListener(new KeyboardDoneListener(this, phoneNumberEdit));

        titleTextView.setText(quizResponse.quizDetail.title);

        // A null or empty totalDrawCount shows "0".
        if(TextUtils.isEmpty(quizResponse.quizDetail.totalDrawCount)) {
            prizeTextView.setText("0");
        }
        else
        {
            prizeTextView.setText("" + quizResponse.quizDetail.totalDrawCount);
        }

        // "M/dd" uses the default locale and time zone, so an end date of March 5 shows as "3/05".
        dateTextView.setText(new SimpleDateFormat("M/dd").format(quizResponse.quizDetail.endDate));
        resultDateTextView.setText(new SimpleDateFormat("M/dd").format(quizResponse.quizDetail.resultDate));

        WinnerResultForwarder callback = new WinnerResultForwarder(this);
        spinnerContainer.setEnabled(false);

        // The number is read from the field when the button is pressed, not when the page is
        // bound.
        submitBtn.setOnClickListener((view) -> {
            QuizPagerAdapter.this.submitWinner(phoneNumberEdit, callback, quizResponse, view);
        });

        PrizeWinnerAdapter pAdapter = new PrizeWinnerAdapter(this.context, quizResponse, quizResultResponse);
        recyclerView.setAdapter(pAdapter);

        scrollview.setVisibility(View.VISIBLE);
    }

    /**
     * The result request of one page: its position and its inflated page layout.
     */
    public abstract class QuizPagerItemHolder implements ResultCallback {
        public final int position;
        /**
         * Captures the enclosing adapter so subclasses created inside it can reach it.
         */
        public final QuizPagerAdapter adapter = QuizPagerAdapter.this;
        public final ViewGroup container;

        public QuizPagerItemHolder(int position, ViewGroup container) {
            this.position = position;
            this.container = container;
        }
    }

}
