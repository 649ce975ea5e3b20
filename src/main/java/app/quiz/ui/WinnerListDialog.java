/*
 * Shows a bottom sheet with two lists. The first is the open quiz list, laid out for QuizAdapter
 * as header rows, then quiz rows, then an end row, with one row preselected from the stored ticket
 * count. The second is a paged winner list that can switch to search results for an 11-character
 * phone number. onCreateView finds the views and wires the listeners, the progress dialog and an
 * EventPrefs listener, then runs loadOpenList on an io thread and, back on the main thread, loads
 * reviews when winner notices are enabled. Winner paging uses pageIndex and totalPages, search
 * paging uses searchPageIndex and searchTotalPages, and isSearching decides which pair the scroll
 * listener and pull-to-refresh use. onPause, onResume and onDestroy pause, refresh and tear down
 * the animated row holders and ad views.
 */
package app.quiz.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.rewardevent.RewardController;
import com.zensatia.rewardevent.control.model.QuizDetailListRes;
import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.QuizModel;
import com.zensatia.rewardevent.control.model.QuizReviewResponse;
import com.zensatia.rewardevent.control.model.Review;
import com.zensatia.rewardevent.control.setting.EventPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import app.quiz.ui.QuizApi.QuizStatus;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WinnerListDialog extends BaseBottomSheetFragment {
    public static final String TAG = "RES/" + WinnerListDialog.class.getSimpleName();

    /**
     * The view fields below are filled in onCreateView; if that method returns early because
     * RewardController.sdkApp is null, they stay null.
     */
    public RelativeLayout topPanel = null;
    public ViewGroup searchPanel = null;
    public ViewGroup introPanel = null;

    public EditText phoneInput = null;
    public View focusHint = null;
    public TextView searchButton = null;

    public ImageView clearButton = null;
    public ImageView clearIcon = null;

    public TextView ticketCount = null;
    public RecyclerView openList = null;
    public TextView emptyText = null;
    public ViewGroup rootView;
    /**
     * Counts taps on the version label; it goes back to 0 on every tenth tap and in
     * resetToDefault.
     */
    public int tapCount = 0;

    public QuizAdapter quizAdapter;

    public Context context;

    /**
     * Only read in onGiftItemClick, where it decides whether the draw dialog notifies its dismiss
     * listener; this class never assigns it.
     */
    public boolean isRewardBlocked = false;

    /**
     * Created in onCreateView; it is shown and dismissed through tasks posted to a Handler rather
     * than directly from the request callbacks.
     */
    public Dialog progressDialog;
    public RecyclerView winnerList;
    public QuizListAdapter winnerAdapter;

    /**
     * Paging state for the winner list: pageIndex is the last page requested and totalPages comes
     * from the latest non-null reply. Both start over at 1 and 0 on each refresh.
     */
    public int totalPages = 1;
    public int pageIndex = 0;
    /**
     * The same pair for phone-number search. It is kept apart so that a search does not disturb
     * the winner paging.
     */
    public int searchTotalPages = 1;
    public int searchPageIndex = 0;

    /**
     * Holds every winner page loaded so far, so resetSearch can put the plain winner list back
     * without a new request.
     */
    public ArrayList winnerItems = new ArrayList();
    /**
     * Holds every search page loaded so far. An empty search page makes this very list object the
     * adapter's list.
     */
    public ArrayList searchResults = new ArrayList();

    public SwipeRefreshLayout refreshLayout;
    /**
     * True while the winner list shows search results; set by the search button and cleared by
     * resetSearch and resetToDefault.
     */
    public boolean isSearching = false;

    /**
     * Registered with EventPrefs in onCreateView and removed in onDestroy, so ticket updates stop
     * reaching this dialog once it is destroyed.
     */
    public EventPrefs.EventListener sdkListener = null;


    /**
     * Used as the dismiss listener of the draw dialog; it scrolls the open list by zero pixels.
     */
    private void resetScroll(DialogInterface dialogInterface) {
        openList.smoothScrollBy(0, 0);
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * With focus, shows the hint view and the focused hint and hides the clear icon. Without
     * focus, the clear icon shows only when the field is empty.
     */
    private void onSearchFocusChanged(View view, boolean hasFocus) {
        if(hasFocus) {
            focusHint.setVisibility(View.VISIBLE);
            phoneInput.setHint(ResString.phoneHintFocused);
            clearIcon.setVisibility(View.GONE);
        } else {
            focusHint.setVisibility(View.GONE);
            phoneInput.setHint(ResString.phoneHint);
            if(phoneInput.getText().toString().isEmpty()) clearIcon.setVisibility(View.VISIBLE);
            else clearIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the adapter rows as: start header (type 4), review header (type 5), then one empty
     * row (type 0) or every quiz as type 1, then an end row (type 2). Three quizzes give types [4,
     * 5, 1, 1, 1, 2]. A null reply or null contents counts as an empty list.
     */
    private void onOpenListLoaded(QuizDetailListRes quizListRes, ResultStatus resultStatus) {
        // This local list shadows the field of the same name, which is why the RecyclerView is
        // reached through this.openList below.
        ArrayList<QuizDetailResponse> openList = new ArrayList<>();

        if(quizListRes != null && quizListRes.contents != null) {
            openList = quizListRes.contents;
        }

        this.openList.setVisibility(View.VISIBLE);
        // Reuses the adapter's existing list when there is one, so rows are replaced rather than
        // appended.
        if(quizAdapter.items == null) quizAdapter.items = new ArrayList<>();
        else quizAdapter.items.clear();

        // 시작 header
        QuizDetailResponse start = new QuizDetailResponse();
        start.dataType = 4;
        quizAdapter.items.add(start);

        // 리뷰 header
        QuizDetailResponse review = new QuizDetailResponse();
        review.dataType = 5;
        quizAdapter.items.add(review);

        if(openList.isEmpty()) {
            QuizDetailResponse empty = new QuizDetailResponse();
            empty.dataType = 0;
            quizAdapter.items.add(empty);
        } else {
            // 퀴즈목록
            for(QuizDetailResponse item : openList) {
                item.dataType = 1;
            }
            // Only the first quiz row gets isFirst set.
            openList.get(0).isFirst = true;
            quizAdapter.items.addAll(openList);
        }

        // 끝
        QuizDetailResponse end = new QuizDetailResponse();
        end.dataType = 2;
        quizAdapter.items.add(end);

        // Picks the first quiz whose lockCount is set and not above the ticket count and stores i
        // + 3 as selectedPosition. With 5 tickets and lockCounts [10, 5, 3], i = 1 matches and
        // selectedPosition becomes 4. If none matches, selectedPosition is not changed here.
        int myTicket = EventPrefs.getTicketCount(quizAdapter.context);

        if(!openList.isEmpty()) {
            for(int i = 0; i < openList.size(); i++) {
                if(openList.get(i).quizDetail.lockCount != null && myTicket >= openList.get(i).quizDetail.lockCount.intValue()) {
                    int selectedPosition = i + 3;
                    quizAdapter.selectedPosition = selectedPosition;
                    break;
                }
            }
        }
        quizAdapter.notifyDataSetChanged();
        quizAdapter.refreshVisibleHolders();
        // Auto-scrolls only when EventPrefs has no enter time and a position is selected. Posting
        // with zero delay runs ScrollToPositionTask on a later pass of the main looper, after this
        // method returns.
        if(!EventPrefs.hasEnterTime(getContext())) {
            if(quizAdapter.selectedPosition != -1) {
                new Handler(Looper.getMainLooper()).postDelayed(new ScrollToPositionTask(this), 0);
            }
        }

    }

    /**
     * An empty or missing review list is passed to the adapter as null rather than as an empty
     * list.
     */
    private void onReviewsLoaded(QuizReviewResponse reviewResponse, ResultStatus resultStatus) {
        if(reviewResponse != null && reviewResponse.contents != null && !reviewResponse.contents.isEmpty()) {
            quizAdapter.setReviews((ArrayList<Review>) reviewResponse.contents);
        } else {
            quizAdapter.setReviews(null);
        }
    }

    /**
     * Returns without touching the adapter when sdkApp is null. Otherwise it either requests
     * reviews or clears them, depending on whether winner notices are enabled.
     */
    private void onWinnerNotiCheck(Boolean isEnd) {
        if(RewardController.sdkApp == null) {
            return;
        }
        if(RewardController.sdkApp.isWinnerNotiEnabled()) {
            QuizApi api = QuizApi.getInstance();
            ResultCallback callback = (result, status) -> onReviewsLoaded((QuizReviewResponse) result, status);
            String url = QuizApi.baseUrl + "/api/reviews";
            // The request to /api/reviews carries only the auth params as headers (the header map
            // is cleared first), has no JSON body and no query params, and its reply goes to
            // onReviewsLoaded.
            ApiRequest request = new ApiRequest(url);
            HashMap headers = api.buildAuthParams();
            request.headers.clear();
            request.headers.putAll(headers);
            QuizReviewCallback handler = new QuizReviewCallback(api, callback);
            request.jsonBody = null;
            request.send(handler, null);
        } else {
            quizAdapter.setReviews(null);
        }
    }

    /**
     * A non-null quiz returned from the draw dialog triggers a reload of the open list, so lock
     * and ticket state is redrawn.
     */
    private void onGiftDialogResult(Object result, ResultStatus resultStatus) {
        QuizModel quiz = (QuizModel) result;
        if(quiz != null) {
            fetchOpenList();
        }
    }

    /**
     * Handles the back key in priority order: a visible clear button resets the search, a focused
     * phone field drops focus and reloads the defaults, and a visible search panel goes back to
     * the intro panel. Only ACTION_UP is consumed; returning false passes the event to the
     * dialog's default handling.
     */
    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if(clearButton != null && keyCode == KeyEvent.KEYCODE_BACK && clearButton.getVisibility() == View.VISIBLE && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            resetSearch();
            return true;
        }
        if(phoneInput != null && keyCode == KeyEvent.KEYCODE_BACK && phoneInput.hasFocus() && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            phoneInput.clearFocus();
            resetToDefault();
            return true;
        }
        if(searchPanel != null && searchPanel.getVisibility() == View.VISIBLE) {
            if(keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                searchPanel.setVisibility(View.GONE);
                introPanel.setVisibility(View.VISIBLE);
                hideKeyboard();
                return true;
            }
        }
        return false;
    }

    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Ignores the click when the quiz is null or the stored tickets are fewer than its lockCount.
     * Otherwise it adds a QuizDrawDialogFragment, tagged with its class name, through the
     * activity's fragment manager and logs the click.
     */
    private void onGiftItemClick(Object result, ResultStatus resultStatus) {
        QuizModel quiz = (QuizModel) result;
        int myTicket = EventPrefs.getTicketCount(context);
        if(quiz == null || myTicket < quiz.lockCount.intValue()) return;
        String TAG = QuizDrawDialogFragment.class.getName();

        QuizDrawDialogFragment dialog = new QuizDrawDialogFragment();
        dialog.quiz = quiz;
        // The draw dialog notifies its dismiss listener only when EventPrefs has no enter time and
        // rewards are not blocked.
        dialog.notifyDismissListener = !EventPrefs.hasEnterTime(getContext()) && !isRewardBlocked;
        dialog.dismissListener = dialogInterface -> {
            resetScroll(dialogInterface);
        };
        dialog.callback = this::onGiftDialogResult;

        requireActivity().getSupportFragmentManager().beginTransaction().add(dialog, TAG).commit();
        EventLogger.logEvent(context, "gift_enter_click");
    }

    /**
     * Opening the search panel goes through resetToDefault, which also clears the input and
     * reloads the first winner page.
     */
    private void onSearchClick(View view) {
        resetToDefault();
    }

    private void onBackToSearchClick(View view) {
        searchPanel.setVisibility(View.GONE);
        introPanel.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    private void dismissSelf() {
        dismissAllowingStateLoss();
    }

    /**
     * Disables pull-to-refresh until the request callback turns it back on, so two refreshes
     * cannot overlap. It then restarts paging for whichever mode is active, with the refresh flag
     * set so the old rows are cleared.
     */
    private void onRefreshRequested() {
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(true);

        if(isSearching) {
            searchTotalPages = 1;
            searchPageIndex = 0;
            searchWinnersPage(searchPageIndex, true);
        } else {
            totalPages = 1;
            pageIndex = 0;
            loadWinnerPage(pageIndex, true);
        }
    }

    /**
     * Wraps fetchOpenList in a Boolean result so Single.fromCallable can run it; the result is
     * always TRUE.
     */
    private Boolean loadOpenList() {
        fetchOpenList();
        return Boolean.TRUE;
    }

    /**
     * Runs on every global layout of the phone field's tree and keeps focus in step with the
     * keyboard. When the keyboard goes away, focus is cleared, which fires onSearchFocusChanged.
     */
    private void updateKeyboardFocus() {
        if(UiUtils.isKeyboardShown(phoneInput.getRootView())) {
            phoneInput.requestFocus();
        }else if(phoneInput.hasFocus()) {
            phoneInput.clearFocus();
        }
    }

    private void scrollListToTop() {
        if(winnerList != null) winnerList.scrollToPosition(0);
    }

    private void showDialog() {
        progressDialog.show();
    }

    /**
     * Leaves search mode. It gives the adapter a fresh list, refilled from winnerItems, and
     * clearing the text fires the TextWatcher, which hides the search button. The empty text shows
     * only when no rows are left.
     */
    public final void resetSearch() {
        winnerAdapter.quizList = new ArrayList<>();
        isSearching = false;
        clearButton.setVisibility(View.GONE);
        winnerList.scrollToPosition(0);
        clearIcon.setVisibility(View.VISIBLE);
        phoneInput.setText("");

        if(!winnerItems.isEmpty()) {
            winnerAdapter.addQuizzes(winnerItems);
        }
        if(winnerAdapter.getItemCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(ResString.noWinnersText);
            winnerList.setVisibility(View.INVISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
            winnerList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests quizzes whose status is WAIT or FINISH, as one comma-joined status string, 20 per
     * page. The reply dismisses the progress dialog, ends the refresh spinner and re-enables
     * pull-to-refresh.
     */
    public final void loadWinnerPage(int page, boolean isRefresh) {
        showProgress();

        QuizApi.getInstance().fetchQuizList(new ResultCallback() {
            @Override
            public void onResult(Object result, ResultStatus status) {
                QuizDetailListRes quizListRes = (QuizDetailListRes) result;

                if(progressDialog != null) {
                    new Handler().post(new ProgressDialogDismisser(WinnerListDialog.this));
                }

                refreshLayout.setRefreshing(false);
                // A null reply (a failed request) leaves the page count unchanged.
                if(quizListRes != null) totalPages = quizListRes.totalPages;

                ArrayList<QuizDetailResponse> openList = new ArrayList<>();

                if(quizListRes != null && quizListRes.contents != null && !quizListRes.contents.isEmpty()) {
                    openList = quizListRes.contents;
                }

                // On a refresh, both the accumulated winnerItems and the adapter list start empty
                // before the new page is added.
                if(isRefresh) {
                    winnerItems.clear();
                    winnerAdapter.quizList = new ArrayList<QuizDetailResponse>();
                    winnerAdapter.notifyDataSetChanged();
                }

                // A non-empty page is appended to winnerItems and the adapter together, keeping
                // them in step for resetSearch.
                if(!openList.isEmpty()) {
                    winnerItems.addAll(openList);
                    winnerAdapter.addQuizzes(openList);
                }

                // After any reply, including a failed one, the empty text is shown in place of the
                // list when the adapter has no rows.
                if(winnerAdapter.getItemCount() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(ResString.noWinnersText);
                    winnerList.setVisibility(View.INVISIBLE);
                } else {
                    emptyText.setVisibility(View.INVISIBLE);
                    winnerList.setVisibility(View.VISIBLE);
                }
                refreshLayout.setEnabled(true);
            }
        }, QuizStatus.WAIT.getString() + "," + QuizStatus.FINISH.getString(), pageIndex, 20);
    }

    /**
     * Puts the winner view back to its starting state: no search, empty input with no focus, the
     * clear icon shown and the search panel visible. It then loads page 0 with a refresh. The
     * scroll to the top is posted so it runs after the current work on the main looper.
     */
    public final void resetToDefault() {
        tapCount =0;
        isSearching = false;
        phoneInput.setText("");
        phoneInput.clearFocus();
        searchButton.setVisibility(View.GONE);
        clearIcon.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);
        searchPanel.setVisibility(View.VISIBLE);
        introPanel.setVisibility(View.GONE);
        new Handler(Looper.getMainLooper()).post(this::scrollListToTop);
        totalPages = 1;
        pageIndex = 0;
        loadWinnerPage(pageIndex, true);
    }

    /**
     * Searches winners by the typed phone number, sending page and size=20 as params along with
     * the auth headers. The reply dismisses the progress dialog, swaps the search button for the
     * clear button and hides the keyboard.
     */
    public final void searchWinnersPage(int page, boolean isSearch) {
        showProgress();

        QuizApi api = QuizApi.getInstance();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(Object result, ResultStatus status) {
                QuizDetailListRes quizListRes = (QuizDetailListRes) result;
                if(progressDialog != null) {
                    new Handler().post(new ProgressDialogDismisser(WinnerListDialog.this));
                }
                refreshLayout.setRefreshing(false);

                searchButton.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
                hideKeyboard();
                phoneInput.clearFocus();

                // A null reply leaves the search lists and searchTotalPages as they were; only the
                // empty-state check below still runs.
                if(quizListRes != null) {
                    searchTotalPages = quizListRes.totalPages;
                    ArrayList<QuizDetailResponse> openList = new ArrayList<>();

                    if(quizListRes != null && quizListRes.contents != null && !quizListRes.contents.isEmpty()) {
                        openList = quizListRes.contents;
                    }

                    // A new search (isSearch true) clears earlier results; a scroll-triggered page
                    // keeps them and appends.
                    if(isSearch) {
                        searchResults.clear();
                        winnerAdapter.quizList = new ArrayList<QuizDetailResponse>();
                    }

                    if(!openList.isEmpty()) {
                        searchResults.addAll(openList);
                        winnerAdapter.addQuizzes(openList);
                    } else {
                        // On an empty page, the adapter's list becomes the searchResults object
                        // itself rather than a copy, and the adapter is redrawn.
                        winnerAdapter.quizList = searchResults;
                        winnerAdapter.notifyDataSetChanged();
                    }
                }

                // Uses the no-search-result text, unlike the winner list, which uses the
                // no-winners text.
                if(winnerAdapter.getItemCount() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(ResString.noSearchResultText);
                    winnerList.setVisibility(View.INVISIBLE);
                } else {
                    emptyText.setVisibility(View.INVISIBLE);
                    winnerList.setVisibility(View.VISIBLE);
                }
                refreshLayout.setEnabled(true);
            }
        };
        String phone = phoneInput.getText().toString();
        int requestPage = searchPageIndex;
        // the typed number is encoded so it stays a single path segment
        String url = QuizApi.baseUrl + "/api/quizzes/winner/" + Uri.encode(phone);
        HashMap params = api.createSingleParam("page", String.valueOf(requestPage));
        params.put("size", String.valueOf(20));
        ApiRequest request = new ApiRequest(url);
        HashMap headers = api.buildAuthParams();
        request.headers.clear();
        request.headers.putAll(headers);
        QuizDetailListCallback handler = new QuizDetailListCallback(api, callback);
        request.jsonBody = null;
        request.send(handler, params);
    }

    /**
     * Does nothing once onDestroy has set context to null; otherwise it hides the keyboard using
     * the phone field's window token.
     */
    public final void hideKeyboard() {
        if(context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
    }

    /**
     * Requests open quizzes from page 0 with a page size of 1000 and sends the reply to
     * onOpenListLoaded, which rebuilds all rows.
     */
    public final void fetchOpenList() {
        String flag = QuizStatus.OPEN.getString();
        QuizApi.getInstance().fetchQuizList((result, status) -> onOpenListLoaded((QuizDetailListRes) result, status), flag, 0, 1000); // 전체 리스트 호출
    }

    /**
     * Posting defers show() to a later pass of the handler's looper. Nothing happens while
     * progressDialog is null, for example when onCreateView returned early.
     */
    public void showProgress() {
        if(progressDialog != null) {
            new Handler().post(this::showDialog);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Taps outside the sheet do not cancel the dialog.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceStatess) {
        super.onCreate(savedInstanceStatess);
        setStyle(STYLE_NORMAL, DialogResIds.sheetTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context comes from the activity. onDestroy sets it to null, and several callbacks check
        // for that to skip work after teardown.
        this.context = getActivity();
        this.rootView = (ViewGroup) inflater.inflate(ResLayout.winnerList, container, false);

        // With no sdkApp, the dismiss is posted and the bare layout is returned, leaving every
        // other view field null; onDialogKey null-checks the fields it uses for this case.
        if(RewardController.sdkApp == null) {
            new Handler(Looper.getMainLooper()).post(this::dismissSelf);
            return rootView;
        }

        topPanel = rootView.findViewById(ResId.topPanel);
        winnerList = rootView.findViewById(ResId.winnerList);
        searchPanel = rootView.findViewById(ResId.searchPanel);

        // Every tenth tap on the version label shows the SDK version in a toast; for example taps
        // 10 and 20 show it, and the counter goes back to 0 each time.
        TextView versionText = rootView.findViewById(ResId.versionLabel);
        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tapCount++;
                if(tapCount%10 == 0) {
                    tapCount=0;
                    Toast.makeText(context, "SDK VERSION : 1.0.31", Toast.LENGTH_SHORT).show();
                }
            }
        });

        introPanel = rootView.findViewById(ResId.introPanel);

        ticketCount = rootView.findViewById(ResId.ticketCount);
        // Shows the stored ticket count; sdkListener keeps it current after that.
        ticketCount.setText(EventPrefs.getTicketCount(context) + "");

        ViewGroup closeButton = rootView.findViewById(ResId.closeButton);
        closeButton.setOnClickListener(this::onCloseClick);

        ViewGroup cancelButton = rootView.findViewById(ResId.cancelButton);
        cancelButton.setOnClickListener(this::onCancelClick);

        refreshLayout = rootView.findViewById(ResId.refreshLayout);

        ViewGroup searchEntryButton = rootView.findViewById(ResId.searchButton);
        searchEntryButton.setOnClickListener(this::onSearchClick);

        ImageView backButton = rootView.findViewById(ResId.backButton);
        backButton.setOnClickListener(this::onBackToSearchClick);

        ViewGroup group = rootView.findViewById(ResId.group);
        phoneInput = rootView.findViewById(ResId.phoneInput);

        // Keeps focus in step with keyboard visibility on each layout pass; see
        // updateKeyboardFocus.
        ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = this::updateKeyboardFocus;
        phoneInput.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        focusHint = rootView.findViewById(ResId.focusHint);
        this.searchButton = rootView.findViewById(ResId.searchText);
        clearButton = rootView.findViewById(ResId.clearButton);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                resetSearch();
            }
        });
        clearIcon = rootView.findViewById(ResId.clearIcon);
        phoneInput.setOnFocusChangeListener(this::onSearchFocusChanged);
        // Each search from the button starts over at page 0, with isSearch true so earlier results
        // are dropped.
        searchButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                isSearching = true;
                searchTotalPages = 1;
                searchPageIndex = 0;
                searchWinnersPage(searchPageIndex, true);
            }
        });
        // The search button shows only while the text is exactly 11 characters, and it hides the
        // clear button when it appears. For example, 10 characters hide the button and typing the
        // 11th shows it.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = phoneInput.getText().toString();
                if(text.length() == 11) {
                    searchButton.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.GONE);
                } else {
                    searchButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The IME "next" action hides the keyboard and drops focus. It starts a search only at
        // exactly 11 characters, through callOnClick, so it uses the same listener as a tap. The
        // action is always consumed.
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                    phoneInput.clearFocus();

                    if(phoneInput.getText().toString().length() == 11){
                        searchButton.callOnClick();
                    }
                    return true;
                }
                return false;
            }
        });

        // The progress dialog holds only a ProgressBar, does not dim what is behind it and cannot
        // be cancelled by the user; only ProgressDialogDismisser closes it.
        progressDialog = new Dialog(getContext(), DialogResIds.progressDialogTheme);
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.setCancelable(false);
        progressDialog.addContentView(new ProgressBar(requireActivity()), new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));

        quizAdapter = new QuizAdapter(context);
        // Lock clicks on open quiz rows open the draw dialog through onGiftItemClick.
        quizAdapter.lockClickListener = (result, resultStatus) -> onGiftItemClick(result, resultStatus);
        openList = rootView.findViewById(ResId.openList);
        emptyText = rootView.findViewById(ResId.emptyText);

        openList.setAdapter(quizAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(DrawableRes.divider, null));
        openList.addItemDecoration(decoration);

        refreshLayout.setOnRefreshListener(this::onRefreshRequested);

        // Loads the next page when the last completely visible row is the adapter's last row and
        // more pages remain. For example, with totalPages 3, pageIndex 0 and 20 rows, a last
        // visible position of 19 gives 19 + 1 == 20 and page 1 is requested. The index is advanced
        // before the request is sent.
        winnerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx ,dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // winnerAdapter is assigned after this listener is added, but the field is only
                // read when a scroll happens.
                int totalItemCount = winnerAdapter.getItemCount();

                if(isSearching) {
                    int nextPage = searchPageIndex + 1;
                    if(nextPage < searchTotalPages && lastVisibleItem + 1 == totalItemCount) {
                        searchPageIndex = nextPage;
                        searchWinnersPage(nextPage, false);
                    }
                } else {
                    int nextPage = pageIndex + 1;
                    if(nextPage < totalPages && lastVisibleItem + 1 == totalItemCount) {
                        pageIndex = nextPage;
                        loadWinnerPage(nextPage, false);
                    }
                }
            }
        });

        // Clicking a finished quiz records the current time under its id in the EVENT_READ map.
        // The whole map is saved as JSON in the EventSDK preferences, asynchronously through
        // apply(), and a QuizDialogFragment opens for that one quiz. The adapter is redrawn after
        // any click.
        winnerAdapter =  new QuizListAdapter(context, new ArrayList<>(), System.currentTimeMillis(), new ResultCallback() {
            @Override
            public void onResult(Object o, ResultStatus resultStatus) {
                QuizDetailResponse quiz = (QuizDetailResponse) o;
                // Skips the work once context is null, that is after onDestroy.
                if(context == null || winnerAdapter == null) return;
                if(TextUtils.equals(quiz.quizDetail.progress, QuizStatus.FINISH.getString())) {
                    Context readContext = context;
                    String quizId = quiz.quizDetail._id;
                    HashMap readMap = EventPrefs.loadHashMap(readContext, "EVENT_READ");
                    if(readMap == null) {
                        readMap = new HashMap<>();
                    }
                    readMap.put(quizId, System.currentTimeMillis());
                    String readJson = new Gson().toJson(readMap);
                    SharedPreferences.Editor editor = readContext.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).edit();
                    editor.putString("EVENT_READ", readJson);
                    editor.apply();
                    QuizDetailResponse[] list = new QuizDetailResponse[]{quiz};
                    QuizDialogFragment dialog = new QuizDialogFragment(context, list);
                    String TAG = QuizDialogFragment.class.getName();
                    requireActivity().getSupportFragmentManager().beginTransaction().add(dialog, TAG).commit();
                }
                if(winnerAdapter != null) winnerAdapter.notifyDataSetChanged();
            }
        });
        winnerList.setAdapter(winnerAdapter);

        // When EVENT_TICKET changes, the ticket label and open list are refreshed. Posting to the
        // main looper keeps the view update on the UI thread whatever thread delivers the event.
        sdkListener = new EventPrefs.EventListener() {
            @Override
            public void onEvent(String key, String value) {
                if("EVENT_TICKET".equals(key)) {
                    new Handler(Looper.getMainLooper()).post(this::refreshTicketCount);
                }
            }

            private void refreshTicketCount() {
                if(context != null) {
                    ticketCount.setText(EventPrefs.getTicketCount(context) + "");
                    quizAdapter.notifyDataSetChanged();
                }
            }
        };
        EventPrefs.addListener(sdkListener);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        // Sets the top panel to 95% of the screen height; a 2000-pixel-high screen gives 1900.
        int topPanelHeight = (int) ((height / 100F) * 95F);  //95%

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topPanel.getLayoutParams();
        params.height = topPanelHeight;
        topPanel.setLayoutParams(params);

        // loadOpenList runs on an io thread. On success, onWinnerNotiCheck runs on the main
        // thread, so the review request follows the open-list request being sent. Errors are only
        // logged.
        Single.fromCallable(this::loadOpenList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result-> onWinnerNotiCheck((Boolean) result),
                        throwable -> Log.e(TAG, ((Throwable) throwable).getMessage()));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener first, so ticket events stop arriving while the holders are torn
        // down.
        EventPrefs.removeListener(sdkListener);
        // 리사이클러뷰 확인 및 애니메이션 중지 처리
        if (quizAdapter != null && quizAdapter.recyclerView != null && quizAdapter.items != null) {
            // For each animated holder: a nested list holder has the ad view destroyed in every
            // coupon holder its inner list currently has bound, and a review holder has its
            // rotation stopped. Positions that are not laid out return null, which the instanceof
            // check skips.
            for (RecyclerView.ViewHolder holder : (ArrayList<RecyclerView.ViewHolder>) quizAdapter.animatedHolders) {
                if (holder instanceof QuizAdapter.NestedListViewHolder) {
                    QuizAdapter.NestedListViewHolder listHolder = (QuizAdapter.NestedListViewHolder) holder;
                    CouponAdapter nestedAdapter = listHolder.innerAdapter;
                    if (nestedAdapter.recyclerView == null) continue;

                    // 내부 리스트의 모든 뷰홀더 관리
                    for (int i = 0; nestedAdapter.items != null && i < nestedAdapter.items.size(); i++) {
                        RecyclerView.ViewHolder nestedViewHolder = nestedAdapter.recyclerView.findViewHolderForAdapterPosition(i);
                        if (nestedViewHolder instanceof CouponAdapter.CouponViewHolder) {
                            CouponAdapter.CouponViewHolder couponHolder = (CouponAdapter.CouponViewHolder) nestedViewHolder;
                            AdManagerAdView adView = couponHolder.adView;
                            if (adView != null) {
                                adView.onDestroy();
                            }
                        }
                    }
                } else if (holder instanceof QuizAdapter.ReviewViewHolder) {
                    QuizAdapter.ReviewViewHolder reviewHolder = (QuizAdapter.ReviewViewHolder) holder;
                    reviewHolder.stopRotation();
                }
            }
        }

        // Clearing context makes later callbacks (hideKeyboard, winner clicks, ticket refresh)
        // return early.
        context = null;
        rootView = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Only holders currently bound to a position are reached: nested lists are paused and review
     * rotations stopped. onResume restarts them through refreshVisibleHolders.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (quizAdapter != null && quizAdapter.recyclerView != null) {
            ArrayList items = quizAdapter.items;
            if (items != null) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    RecyclerView.ViewHolder holder = quizAdapter.recyclerView.findViewHolderForAdapterPosition(i);
                    if(holder instanceof QuizAdapter.NestedListViewHolder) {
                        ((QuizAdapter.NestedListViewHolder)holder).pauseItems();
                    } else if(holder instanceof QuizAdapter.ReviewViewHolder) {
                        ((QuizAdapter.ReviewViewHolder) holder).stopRotation();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(quizAdapter != null) {
            quizAdapter.refreshVisibleHolders();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once after the first layout, when the Material design_bottom_sheet container
        // exists. It expands the sheet fully and makes the container transparent so only the
        // inflated layout's own background shows.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 최초 1회만 호출되도록 리스너를 제거
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 여기서 뷰의 크기가 측정된 후 작업을 수행합니다.
                BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
                FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        // Sends key events to onDialogKey so the back key closes the search state step by step
        // before the dialog handles it.
        getDialog().setOnKeyListener((dialog, keyCode, keyEvent) -> onDialogKey(dialog, keyCode, keyEvent));
    }
}
