/*
 * Bottom-sheet fragment that collects a phone number, a nickname and two consents, then spends
 * quiz.lockCount tickets on a draw request. onCreateView finds the views, wires the listeners and
 * prefills saved values from the EventSDK preferences. isFormValid and refreshSubmitStyle run
 * again after every change to recolour the submit button. A submit click checks tickets and the
 * form, posts a loading dialog and sends a JSON request through ApiRequest; onDrawResponse then
 * saves the inputs, deducts tickets, plays a rising reward label and clears submitting. The caller
 * sets quiz, and optionally callback and dismissListener, before the fragment is shown; onDismiss
 * reports to them only when rewarded is true.
 */
package app.quiz.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.zensatia.rewardevent.control.model.QuizEnterRequest;
import com.zensatia.rewardevent.control.model.QuizEnterResponse;
import com.zensatia.rewardevent.control.model.QuizModel;
import com.zensatia.rewardevent.control.model.SdkApp;
import com.zensatia.rewardevent.control.setting.EventPrefs;

import java.util.HashMap;

/**
 * Bottom-sheet dialog for entering a quiz draw. The quiz field must be set before the view is
 * created, or the dialog closes itself.
 */
public class QuizDrawDialogFragment extends BaseBottomSheetFragment {
    public static final String TAG = "RES/" + QuizDrawDialogFragment.class.getSimpleName();
    /**
     * Set from getActivity() in onCreateView and nulled in onDestroy. refreshSubmitStyle,
     * syncAgreeAll, the editor actions and the posted ticket refresh all read it and stop when it
     * is null.
     */
    public Context context;
    /**
     * Plain Dialog holding only a ProgressBar. It is built in onCreateView, shown through
     * scheduleLoadingDialog, and dismissed through a posted DialogDismisser or in onDestroy.
     */
    public Dialog loadingDialog;
    /**
     * Optional caller hooks; both are read only in onDismiss.
     */
    public DialogInterface.OnDismissListener dismissListener = null;
    public ResultCallback callback = null;
    /**
     * Becomes true on the first successful draw response and is never reset in this class, so a
     * later failed draw in the same opening still leads to a report on dismiss.
     */
    public boolean rewarded = false;
    public ViewGroup rootView = null;

    public CheckBox agreeAllCheck = null;
    public ViewGroup agreeTermsRow = null;
    public CheckBox agreeTermsCheck = null;
    public ViewGroup agreePrivacyRow = null;
    public CheckBox agreePrivacyCheck = null;

    public EditText phoneInput;
    public View phoneUnderline;
    public ImageView phoneCheckIcon;
    public EditText nicknameInput;
    public View nicknameUnderline;
    public ImageView nicknameCheckIcon;

    /**
     * Must be set before onCreateView. Its title, lockCount and _id are read, and lockCount is the
     * ticket cost of one entry.
     */
    public QuizModel quiz = null;
    public TextView ticketCountText = null;
    public ViewGroup submitButton = null;
    public TextView submitText = null;
    public ImageView submitIcon = null;
    public TextView lockCountText = null;
    public TextView hintText = null;
    public TextView rewardText = null;
    /**
     * Current reward animation. onDrawResponse cancels and replaces it when a second draw succeeds
     * before the first animation finishes.
     */
    public AnimatorSet rewardAnimator = null;
    /**
     * Attached to every rewardAnimator. Its end callback closes the dialog once the tickets left
     * are fewer than quiz.lockCount.
     */
    public Animator.AnimatorListener animationListener = null;
    public TextView showFormButton = null;
    public ViewGroup formContainer = null;

    /**
     * dismissListener fires only when the caller sets this to true.
     */
    public boolean notifyDismissListener = false;
    /**
     * True from a valid submit until onDrawResponse runs. It blocks a second submit and swallows
     * the back key.
     */
    public boolean submitting = false;

    /**
     * Kept so that onDestroy can remove this same instance from EventPrefs.
     */
    public EventPrefs.EventListener ticketListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, so it belongs here and not in
        // onCreateView.
        setStyle(STYLE_NORMAL, DialogResIds.sheetTheme);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this.getActivity();
        // Inflated with attachToRoot false; the dialog framework attaches the returned view
        // itself.
        rootView = (ViewGroup) inflater.inflate(LayoutRes.quizDialogLayoutId, container, false);
        // Without a quiz there is nothing to show. The dismiss is posted so that it runs after
        // onCreateView has returned, not during view creation.
        if (quiz == null) {
            new Handler(Looper.getMainLooper()).post(
                    new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    }
            );
            // Returns the layout unwired: no field below is set and no listener is attached, so
            // user input cannot reach the handlers.
            return rootView;
        }

        phoneInput = rootView.findViewById(IdRes.phoneInputId);
        TextView title = rootView.findViewById(IdRes.titleId);
        // Line breaks in the quiz title are flattened to spaces so the title stays on one line in
        // the header.
        title.setText(String.format(getString(StringRes.quizTitleFormat), quiz.title.replace("\n", " ")));

        phoneUnderline = rootView.findViewById(IdRes.phoneUnderlineId);
        phoneCheckIcon = rootView.findViewById(IdRes.phoneCheckIconId);

        nicknameInput = rootView.findViewById(IdRes.nicknameInputId);
        nicknameUnderline = rootView.findViewById(IdRes.nicknameUnderlineId);
        nicknameCheckIcon = rootView.findViewById(IdRes.nicknameCheckIconId);
        showFormButton = rootView.findViewById(IdRes.showFormButtonId);
        formContainer = rootView.findViewById(IdRes.formContainerId);
        // The reveal is one-way; nothing in this class collapses the form again after it.
        showFormButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showFormButton.setVisibility(View.GONE);
                formContainer.setVisibility(View.VISIBLE);
            }
        });
        ticketCountText = rootView.findViewById(IdRes.ticketCountTextId);
        // The count is turned into a String first, because setText(int) would treat the number as
        // a string resource id.
        ticketCountText.setText(EventPrefs.getTicketCount(context) + "");

        View closeButton = rootView.findViewById(IdRes.closeButtonId);
        // Close uses dismissAllowingStateLoss, so it does not throw if the activity has already
        // saved its state.
        closeButton.setOnClickListener(this::onCloseClicked);

        // Blocking spinner shown during a draw request. It cannot be cancelled and does not dim
        // the sheet behind it.
        loadingDialog = new Dialog(getContext(), DialogResIds.progressDialogTheme);
        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog.setCancelable(false);
        // requireActivity() throws IllegalStateException if the fragment is not attached.
        loadingDialog.addContentView(new ProgressBar(requireActivity()), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewGroup agreeAllRow = rootView.findViewById(IdRes.agreeAllRowId);
        TextView agreeAllLabel = rootView.findViewById(IdRes.agreeAllLabelId);
        agreeAllCheck = rootView.findViewById(IdRes.agreeAllCheckId);
        // All three boxes start unchecked; the saved TERMS_AGREE flag further down may check them.
        agreeAllCheck.setChecked(false);

        View agreeAllButton = rootView.findViewById(IdRes.agreeAllButtonId);
        // The dedicated button and the box itself both lead to toggleAllAgreements; the box's
        // handler first undoes its own flip.
        agreeAllButton.setOnClickListener(this::onAgreeAllClicked);

        agreeAllCheck.setOnClickListener(this::onAgreeAllCheckClicked);

        agreeTermsRow = rootView.findViewById(IdRes.agreeTermsRowId);
        TextView agreeTermsText = rootView.findViewById(IdRes.agreeTermsLabelId);
        // The label has its own click listener, so a tap on it is handled there and not by the
        // surrounding row.
        agreeTermsText.setOnClickListener(this::onTermsLabelClicked);
        TextView privacyLink = rootView.findViewById(IdRes.privacyLinkId);
        privacyLink.setOnClickListener(this::onPrivacyLinkClicked);
        agreeTermsCheck = rootView.findViewById(IdRes.agreeTermsCheckId);
        agreeTermsCheck.setChecked(false);
        agreeTermsRow.setOnClickListener(this::onTermsRowClicked);
        // From here on, every setChecked that changes a box also runs syncAgreeAll and
        // refreshSubmitStyle through this listener.
        agreeTermsCheck.setOnCheckedChangeListener(this::onTermsChecked);

        agreePrivacyRow = rootView.findViewById(IdRes.agreePrivacyRowId);
        TextView agreePrivacyText = rootView.findViewById(IdRes.agreePrivacyLabelId);
        agreePrivacyText.setOnClickListener(this::onPrivacyLabelClicked);
        agreePrivacyCheck = rootView.findViewById(IdRes.agreePrivacyCheckId);
        agreePrivacyCheck.setChecked(false);
        agreePrivacyRow.setOnClickListener(this::onPrivacyRowClicked);
        agreePrivacyCheck.setOnCheckedChangeListener(this::onPrivacyChecked);

        submitButton = rootView.findViewById(IdRes.submitButtonId);
        submitButton.setOnClickListener(this::onSubmitClicked);
        submitText = rootView.findViewById(IdRes.submitTextId);
        submitIcon = rootView.findViewById(IdRes.submitIconId);
        lockCountText = rootView.findViewById(IdRes.lockCountTextId);
        hintText = rootView.findViewById(IdRes.hintTextId);
        rewardText = rootView.findViewById(IdRes.rewardTextId);

        // Converted to a String for the same reason as the ticket count: setText(int) means a
        // resource id.
        lockCountText.setText(quiz.lockCount + "");

        // These calls run refreshSubmitStyle, which reads the checkboxes and submit views, so they
        // must come after all of those are found.
        initPhoneField();
        initNicknameField();

        // The checked listeners are already attached, so restoring here also writes TERMS_AGREE on
        // the way. The all-agree box settles on true only once the privacy box is set.
        boolean bTermsAgree = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getBoolean("TERMS_AGREE", false);
        if (bTermsAgree) {
            agreeAllCheck.setChecked(true);
            agreeTermsCheck.setChecked(true);
            agreePrivacyCheck.setChecked(true);
        }
        // Read again after the restore. By then the listener chain has written false and then
        // true, so the value matches the first read.
        bTermsAgree = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getBoolean("TERMS_AGREE", false);
        // An empty default means no saved phone. initPhoneField has already placed any saved value
        // in the field.
        String strPhoneNum = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getString("PHONE_NUM",
                "");
        String strNickname = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getString("NICK_NAME",
                "");
        // The form starts collapsed behind the show button only when terms were agreed and both
        // strings are stored (non-empty). Otherwise it starts open.
        if (!(bTermsAgree && !strPhoneNum.isEmpty() && !strNickname.isEmpty())) {
            showFormButton.setVisibility(View.GONE);
            formContainer.setVisibility(View.VISIBLE);
        } else {
            showFormButton.setVisibility(View.VISIBLE);
            formContainer.setVisibility(View.GONE);
        }

        // Removed again in onDestroy. Only the ticket key matters, and the refresh is posted to
        // the main looper because it touches a view.
        EventPrefs.addListener(ticketListener = new EventPrefs.EventListener() {
            private void refreshTicketCount() {
                // The posted refresh may run after the fragment is torn down. onDestroy nulls
                // context, so it acts as the stop signal.
                if (isDetached() || isRemoving() || QuizDrawDialogFragment.this.context == null) {
                    return;
                }
                ticketCountText.setText(EventPrefs.getTicketCount(QuizDrawDialogFragment.this.context) + "");
            }

            @Override
            public void onEvent(String key, String value) {
                // Other keys are ignored, and the event's value is not used; the refresh reads the
                // count again from EventPrefs.
                if ("EVENT_TICKET".equals(key)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            refreshTicketCount();
                        }
                    });
                }
            }
        });

        //애니메이션이 끝났는지 검사한다
        animationListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns early once onDestroy has run.
                Context context = QuizDrawDialogFragment.this.context;
                if (context == null) {
                    return;
                }
                // Example: with lockCount 3 and 2 tickets left after the deduction, the dialog
                // closes when the fade ends; with 3 or more left it stays open for another entry.
                int ticketCount = EventPrefs.getTicketCount(context);
                if (ticketCount < quiz.lockCount) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removed on the first callback, so this runs once. It opens the sheet fully and clears
        // the container colour so that the layout's own background shows.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The cast expects a BottomSheetDialog. The Material design_bottom_sheet
                        // frame wraps the fragment view, and its behaviour controls the sheet
                        // state.
                        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(com.google.android.material.R.id.design_bottom_sheet);
                        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
                    }
                });

        // Returning false for every other key leaves normal handling, including back-to-dismiss,
        // in place.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallow the back key while a draw request is in progress
                return keyCode == KeyEvent.KEYCODE_BACK && submitting;
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing context makes the posted ticket refresh, the animation listener and
        // syncAgreeAll return early.
        EventPrefs.removeListener(ticketListener);
        // Dismisses the spinner so that its window does not outlive the fragment.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        context = null;
        rootView = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super.onDismiss runs first, so removal of the fragment is already under way when the
        // listeners are called.
        super.onDismiss(dialog);
        // Both listeners are told only after a successful draw. The dismiss listener also needs
        // notifyDismissListener. The callback receives the quiz and null.
        if (callback != null && rewarded) {
            // Example: two successful draws in one opening still give a single onResult call,
            // because this runs once per dismiss.
            callback.onResult(quiz, null);
        }
        if (dismissListener != null && notifyDismissListener && rewarded) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the close button, back key or code can end the dialog; a tap outside cannot.
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void dismissDialog() {
        // Posted from onCreateView when quiz is null. Allowing state loss means the dismiss does
        // not throw if the activity saved its state in between.
        dismissAllowingStateLoss();
    }

    private void onAgreeAllClicked(View view) {
        // The dedicated button has no box flip to undo, so it toggles directly.
        toggleAllAgreements();
    }

    private void onAgreeAllCheckClicked(View view) {
        // The box has already flipped itself by the time of the click; it is put back so the
        // toggle decides from the state the user saw.
        agreeAllCheck.toggle();
        toggleAllAgreements();
    }

    private void showLoadingDialog() {
        loadingDialog.show();
    }

    /**
     * Flipping the box fires onTermsChecked as well, so sync and style also run there.
     */
    private void onTermsLabelClicked(View view) {
        // Example: an unchecked terms box with privacy checked becomes both checked; syncAgreeAll
        // then checks the all-agree box and writes TERMS_AGREE true.
        agreeTermsCheck.setChecked(!agreeTermsCheck.isChecked());
        syncAgreeAll();
        refreshSubmitStyle(context);
    }

    private void onPrivacyLabelClicked(View view) {
        // Same pattern as onTermsLabelClicked, applied to the privacy box.
        agreePrivacyCheck.setChecked(!agreePrivacyCheck.isChecked());
        syncAgreeAll();
        refreshSubmitStyle(context);
    }

    /**
     * The keyboard is hidden before leaving for the browser. startActivity throws if no app
     * handles the link, and the catch keeps the dialog alive. A null or empty link does nothing.
     */
    private void onPrivacyLinkClicked(View view) {
        Context context = this.context;
        if (context != null) {
            // Both fields are asked to hide the keyboard, since either may hold it. Hiding with a
            // token that owns no keyboard does nothing.
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(nicknameInput.getWindowToken(), 0);
        }
        try {
            // The link is read from RewardController.sdkApp at click time, so a null sdkApp simply
            // ignores the tap.
            SdkApp sdkApp = com.zensatia.rewardevent.RewardController.sdkApp;
            if (sdkApp != null) {
                String link = sdkApp.getPrivacyTermsLink();
                if (link != null && !link.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTermsRowClicked(View view) {
        // A row tap behaves exactly like a label tap.
        agreeTermsCheck.setChecked(!agreeTermsCheck.isChecked());
        syncAgreeAll();
        refreshSubmitStyle(context);
    }

    private void onPrivacyRowClicked(View view) {
        agreePrivacyCheck.setChecked(!agreePrivacyCheck.isChecked());
        syncAgreeAll();
        refreshSubmitStyle(context);
    }

    private void onCloseClicked(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * IME Next on the phone field moves focus to the nickname. Any other action returns false so
     * the default handling applies.
     */
    private boolean onPhoneEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_NEXT) {
            return false;
        }
        nicknameInput.requestFocus();
        return true;
    }

    /**
     * Done hides the keyboard. This is skipped after onDestroy, when context is null.
     */
    private boolean onNicknameEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && context != null) {
            // Focus stays on the nickname field; only the keyboard is hidden.
            nicknameInput.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(nicknameInput.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    private void showNicknameUnderline(View view) {
        // Clicking shows the underline even when the field is already focused, because a focused
        // field gets no new focus event.
        nicknameUnderline.setVisibility(View.VISIBLE);
    }

    private void showPhoneUnderline(View view) {
        phoneUnderline.setVisibility(View.VISIBLE);
    }

    private void setNicknameUnderlineVisible(View view, boolean hasFocus) {
        // The underline follows focus: visible while the field is focused, gone otherwise.
        nicknameUnderline.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    private void setPhoneUnderlineVisible(View view, boolean hasFocus) {
        phoneUnderline.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    /**
     * The box is already in this state, so CompoundButton ignores the call and fires no second
     * event.
     */
    private void onTermsChecked(CompoundButton buttonView, boolean isChecked) {
        agreeTermsCheck.setChecked(isChecked);
        // Programmatic setChecked calls, from toggleAllAgreements, the phone watcher or the
        // restore, reach syncAgreeAll through this handler.
        syncAgreeAll();
        refreshSubmitStyle(context);
    }

    private void onPrivacyChecked(CompoundButton buttonView, boolean isChecked) {
        agreePrivacyCheck.setChecked(isChecked);
        syncAgreeAll();
        refreshSubmitStyle(context);
    }

    /**
     * Decides from the all-agree box's current state, then syncAgreeAll derives that box again
     * from the two agreement boxes.
     */
    public final void toggleAllAgreements() {
        // Example: with all-agree checked, both boxes are cleared. onTermsChecked already sets
        // all-agree to false and writes TERMS_AGREE false before privacy changes, so the later
        // sync finds nothing to change.
        if (!agreeAllCheck.isChecked()) {
            agreeTermsCheck.setChecked(true);
            agreePrivacyCheck.setChecked(true);
        } else {
            agreeTermsCheck.setChecked(false);
            agreePrivacyCheck.setChecked(false);
        }
        syncAgreeAll();
        refreshSubmitStyle(context);
    }

    /**
     * submitting blocks a second request while one is in flight. If there are fewer tickets than
     * lockCount, the click is ignored without any message.
     */
    private void onSubmitClicked(View view) {
        if (submitting) return;
        Context context = this.context;
        if (context == null) {
            return;
        }
        // Tickets are checked before the form, so with too few tickets even an invalid form gets
        // no toast.
        int ticketCount = EventPrefs.getTicketCount(context);
        // Example: lockCount 3 with 2 tickets returns here with no toast and no request.
        if (ticketCount < quiz.lockCount) {
            return;
        }
        if (isFormValid()) {
            // Set before the request so that a rapid second tap sees it. It is cleared only in
            // onDrawResponse.
            submitting = true;
            // The spinner appears on a later turn of the main loop.
            scheduleLoadingDialog();
            // QuizApi is a singleton. Its deviceId identifies the device in the body, and
            // buildAuthParams supplies the headers.
            QuizApi api = QuizApi.getInstance();
            // The callback result is cast to QuizEnterResponse, so the handler must deliver that
            // type or null.
            ResultCallback drawCallback = (result, status) -> onDrawResponse((QuizEnterResponse) result, status);
            String quizId = quiz._id;
            String phone = phoneInput.getText().toString();
            String nickname = nicknameInput.getText().toString();
            // The endpoint is QuizApi.baseUrl followed by the draw path with a trailing slash.
            String url = QuizApi.baseUrl + "/api/draw/";
            QuizEnterRequest request = new QuizEnterRequest();
            request.quizId = quizId;
            request.deviceId = api.deviceId;
            // The draw is sent with a fixed answer of "0" rather than any user input.
            request.answer = "0";
            request.nickname = nickname;
            request.phone = phone;
            ApiRequest httpRequest = new ApiRequest(url);
            HashMap headers = api.buildAuthParams();
            // The request's default headers are replaced entirely by the API's headers.
            httpRequest.headers.clear();
            httpRequest.headers.putAll(headers);
            // QuizEnterCallback is built with the API and drawCallback, and drawCallback is what
            // leads to onDrawResponse.
            QuizEnterCallback handler = new QuizEnterCallback(api, drawCallback);
            String body = new Gson().toJson(request);
            httpRequest.jsonBody = body == null ? "" : body;
            httpRequest.send(handler, null);
        } else {
            // Only the first failing rule is reported, in the order phone length, nickname length,
            // then agreement.
            if (phoneInput.getText().toString().length() != 11) {
                String mesg = context.getString(StringRes.phone_invalid_text);
                UiUtils.showToast(context, mesg);
            } else if (nicknameInput.getText().toString().length() < 2) {
                // Reached with an 11-character phone and a nickname under two characters, for
                // example "A".
                String mesg = context.getString(StringRes.nickname_invalid_text);
                UiUtils.showToast(context, mesg);
            } else if (!agreeAllCheck.isChecked()) {
                String mesg = context.getString(StringRes.data_agree_text);
                UiUtils.showToast(context, mesg);
            }
        }
    }

    /**
     * A null response or a null deviceDrawCount counts as a failure: only a toast is shown,
     * tickets stay, and rewarded stays false. Both paths clear submitting and take the spinner
     * down.
     */
    private void onDrawResponse(QuizEnterResponse res, ResultStatus status) {
        if (res == null || res.deviceDrawCount == null) {
            String msg = getResources().getString(StringRes.draw_failed_text);
            UiUtils.showToast(context, msg);
        } else {
            Context context = this.context;
            // Phone and nickname are saved only after a successful draw, so the next opening can
            // prefill them.
            SharedPreferences.Editor phoneEditor = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).edit();
            phoneEditor.putString("PHONE_NUM", phoneInput.getText().toString());
            phoneEditor.apply();
            context = this.context;
            SharedPreferences.Editor nicknameEditor = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).edit();
            nicknameEditor.putString("NICK_NAME", nicknameInput.getText().toString());
            nicknameEditor.apply();
            int lockCount = quiz.lockCount;
            // Tickets are deducted locally by adding the negative cost. Example: 5 tickets with
            // lockCount 3 leaves 2.
            EventPrefs.addTickets(this.context, -lockCount);

            // The reward text shows the response's deviceDrawCount, not the local ticket count.
            int totalTicketCount = res.deviceDrawCount;

            //토스트가 2개일때 이전 애니메이션 있으면 강제로 그만하게한다.
            try {
                rewardText.clearAnimation();
                rewardText.setAnimation(null);
                // A zero-duration animation snaps alpha back to 1 and translationY back to 0
                // before the new run.
                rewardText.animate().alpha(1).translationY(0).setDuration(0).start();
                rewardText.setVisibility(View.GONE);
                if (rewardAnimator != null) {
                    // Listeners are removed before cancel, because cancel also fires
                    // onAnimationEnd, which could close the dialog partway through the sequence.
                    rewardAnimator.removeAllListeners();
                    rewardAnimator.cancel();
                    rewardAnimator = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            rewardText.setVisibility(View.VISIBLE);
            rewardText.setText(String.format(getString(StringRes.rewardFormat), totalTicketCount));

            // The animator lifts the text 200 px over 500 ms. The fade is played after it and also
            // waits 1000 ms. Timeline: rise 0–500 ms, hold to 1500 ms, fade to 1900 ms.
            ObjectAnimator animTrans = ObjectAnimator.ofFloat(rewardText, "translationY", -200); //위로 올라감
            animTrans.setDuration(500);
            // OvershootInterpolator carries the text slightly past -200 and then settles it back.
            animTrans.setInterpolator(new OvershootInterpolator());

            //애니메이션이 부드럽게 끝나게 하기위해
            ObjectAnimator animAlpha = ObjectAnimator.ofFloat(rewardText, "alpha", 1, 0);
            animAlpha.setStartDelay(1000);
            animAlpha.setDuration(400);
            animAlpha.setInterpolator(new LinearInterpolator());
            // A new set is made for each success; rewardAnimator keeps the latest so that the next
            // success can cancel it.
            rewardAnimator = new AnimatorSet();

            // With this listener attached, the end of the fade can close the dialog.
            rewardAnimator.addListener(animationListener);
            rewardAnimator.play(animTrans).before(animAlpha);
            rewardAnimator.start();

            rewardText.setVisibility(View.VISIBLE);
            // From here on, dismissing the dialog in any way reports to callback.
            rewarded = true;
            EventLogger.logEvent(this.context, "gift_enter_finished");

            context = this.context;
            SharedPreferences.Editor timeEditor = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).edit();
            // Stores the wall-clock time in milliseconds of this successful entry.
            timeEditor.putLong("EVENT_ENTER_TIME", System.currentTimeMillis());
            timeEditor.apply();

            int ticketCount = EventPrefs.getTicketCount(this.context);
            // If the remaining tickets cannot cover another entry, the button is greyed. Example:
            // 2 left with lockCount 3 is greyed, and the animation end then closes the dialog.
            if (ticketCount < quiz.lockCount) {
                // These colours last only until the next refreshSubmitStyle call, which recolours
                // from form validity alone and does not look at tickets.
                submitButton.setBackgroundColor(getResources().getColor(ColorRes.submitDisabledBackground));
                submitText.setTextColor(getResources().getColor(ColorRes.lockedTextColor));
            }
        }
        // Cleared on both paths, so a failed draw can be retried.
        submitting = false;
        if (loadingDialog != null) {
            // Posted rather than done inline, so it queues behind the show posted by
            // scheduleLoadingDialog.
            new Handler().post(new DialogDismisser(this));
        }
    }


    /**
     * Visual state only. Clicks stay enabled, and onSubmitClicked checks validity again. Does
     * nothing once context is null.
     */
    public void refreshSubmitStyle(Context context) {
        if (context == null) {
            return;
        }
        // Example: an 11-character phone, the nickname "Jo" and both boxes checked give the
        // enabled colours and full icon opacity. Deleting one phone character switches back,
        // because the phone watcher also clears the boxes.
        if (isFormValid()) {
            submitButton.setBackgroundColor(context.getResources().getColor(ColorRes.submitEnabledBackground));
            submitText.setTextColor(context.getResources().getColor(ColorRes.activeTextColor));
            hintText.setTextColor(context.getResources().getColor(ColorRes.activeTextColor));
            lockCountText.setTextColor(context.getResources().getColor(ColorRes.activeTextColor));
            submitIcon.setAlpha(1.0f);
        } else {
            submitButton.setBackgroundColor(context.getResources().getColor(ColorRes.submitDisabledBackground));
            submitText.setTextColor(context.getResources().getColor(ColorRes.disabledTextColor));
            hintText.setTextColor(context.getResources().getColor(ColorRes.inactiveTextColor));
            lockCountText.setTextColor(context.getResources().getColor(ColorRes.inactiveTextColor));
            submitIcon.setAlpha(0.5f);
        }
    }

    /**
     * Fills in the saved nickname, if any, before the watcher is attached. The check icon appears
     * from two characters.
     */
    public void initNicknameField() {
        String nickname = this.context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getString("NICK_NAME", "");
        if (nickname != null && !nickname.isEmpty()) {
            nicknameInput.setText(nickname);
        }
        String enteredNickname = nicknameInput.getText().toString();
        nicknameCheckIcon.setVisibility(enteredNickname.length() < 2 ? View.GONE : View.VISIBLE);
        refreshSubmitStyle(context);

        nicknameInput.setOnFocusChangeListener((view, hasFocus) -> {
            setNicknameUnderlineVisible(view, hasFocus);
        });
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nickname = nicknameInput.getText().toString();
                nicknameCheckIcon.setVisibility(nickname.length() < 2 ? View.GONE : View.VISIBLE);
                // Nickname edits only restyle the button; unlike phone edits, they leave the
                // agreement boxes alone.
                refreshSubmitStyle(context);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nicknameInput.setOnClickListener(this::showNicknameUnderline);
        nicknameInput.setOnEditorActionListener(this::onNicknameEditorAction);
    }

    /**
     * setText runs before the watcher is attached, so prefilling does not trigger the agreement
     * reset below.
     */
    public void initPhoneField() {
        String phoneNum = this.context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getString("PHONE_NUM", "");
        if (phoneNum != null && !phoneNum.isEmpty()) {
            phoneInput.setText(phoneNum);
        }
        int length = phoneInput.getText().toString().length();
        // Example: an 11-character value shows the check icon; 10 or 12 characters hide it.
        phoneCheckIcon.setVisibility(length == 11 ? View.VISIBLE : View.GONE);
        refreshSubmitStyle(context);

        phoneInput.setOnFocusChangeListener((view, hasFocus) -> {
            setPhoneUnderlineVisible(view, hasFocus);
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = phoneInput.getText().toString().length();
                phoneCheckIcon.setVisibility(length == 11 ? View.VISIBLE : View.GONE);
                // Any edit to the phone number clears all three agreement boxes, so consent has to
                // be given again for the new number.
                if (agreeAllCheck.isChecked()) { //약관 동의 버튼이 눌려져 있을 때
                    // Runs only when all-agree is checked; with just one box checked, an edit
                    // leaves that box checked. The terms box is cleared first, and onTermsChecked
                    // already unchecks all-agree and writes TERMS_AGREE false, so the later calls
                    // find nothing left to change.
                    agreeTermsCheck.setChecked(false);
                    agreePrivacyCheck.setChecked(false);
                    agreeAllCheck.setChecked(false);
                    syncAgreeAll();
                }
                refreshSubmitStyle(context);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneInput.setOnClickListener(this::showPhoneUnderline);
        phoneInput.setOnEditorActionListener(this::onPhoneEditorAction);
    }


    /**
     * The phone must be exactly 11 characters, with no digit check; 10 or 12 both fail. The
     * nickname needs at least 2 characters, and all three boxes must be checked.
     */
    public boolean isFormValid() {
        return phoneInput.getText() != null && phoneInput.getText().toString().length() == 11
                && nicknameInput.getText() != null && !nicknameInput.getText().toString().isEmpty() && nicknameInput.getText().toString().length() >= 2
                && agreeAllCheck.isChecked()
                && agreeTermsCheck.isChecked() && agreePrivacyCheck.isChecked();
    }

    /**
     * The show is posted rather than run inline, so the click handler finishes first.
     */
    public void scheduleLoadingDialog() {
        if (loadingDialog != null) {
            // new Handler() binds to the current thread's looper, which is the main looper because
            // this is called from a click.
            new Handler().post(this::showLoadingDialog);
        }
    }


    /**
     * The all-agree box is always terms AND privacy. TERMS_AGREE is written only when that value
     * changes, and nothing runs after onDestroy.
     */
    public final void syncAgreeAll() {
        Context context = this.context;
        if (context == null) {
            return;
        }
        boolean newVal = agreeTermsCheck.isChecked() && agreePrivacyCheck.isChecked();
        // Example: terms checked with privacy unchecked gives false; if the box was true, false is
        // saved and the box is cleared.
        if (newVal != agreeAllCheck.isChecked()) {
            SharedPreferences.Editor editor = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).edit();
            editor.putBoolean("TERMS_AGREE", newVal);
            editor.apply();
        }
        // setChecked with an unchanged value fires nothing, and the all-agree box has only a click
        // listener, so this call cannot loop back into itself.
        agreeAllCheck.setChecked(newVal);
    }
}
