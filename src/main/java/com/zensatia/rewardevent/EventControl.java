/*
 * Wraps one RewardController and exposes it to the host app as the reward-event API: ticket
 * balance and grants through EventPrefs, the floating ticket button, and the reward bottom sheet.
 * Most methods read RewardController's static context, sdkApp and initialized fields. Until
 * EventSDK.init has set these fields, those methods return early, return 0 or null, or do nothing.
 * Showing the button or the page registers this controller in RewardController.activeControllers.
 * A cleanup pass later drops it once its activity is gone or detached.
 */
package com.zensatia.rewardevent;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.quiz.ui.EventLogger;
import app.quiz.ui.FloatingGiftButton;
import app.quiz.ui.TicketBadgeView;
import app.quiz.ui.UiUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zensatia.rewardevent.control.model.SdkApp;
import com.zensatia.rewardevent.control.setting.EventPrefs;

public class EventControl {

    private static final String TAG = "RES/EventControl";

    /**
     * Each EventControl owns exactly one controller, whose button holder is built from the static
     * context at construction time.
     */
    private RewardController mainController = null;

    public EventControl() {
        mainController = new RewardController();
    }

    /**
     * Add reward ticket to event sdk
     */
    public void addTicket(int cnt) {
        // A null static context means init never ran or reset was called, and the grant is dropped
        // with no toast or log.
        Context context = RewardController.context;
        if (context == null) return;
        // cnt is not checked here, so zero or negative values go straight to EventPrefs and the
        // toast and log event still fire.
        EventPrefs.addTickets(context, cnt);
        UiUtils.showToast(context, "\uc751\ubaa8\uad8c\uc774 \uc9c0\uae09\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
        EventLogger.logEvent(context, "gift_app_coupon");
    }

    /**
     * Get Rewards Button View
     */
    public View getButtonView() {
        // Each call replaces the holder's previous button view with a new TicketBadgeView, so the
        // holder only tracks the most recently returned view.
        FloatingGiftButton uiHolder = mainController.uiHolder;
        uiHolder.buttonView = new TicketBadgeView(uiHolder.context);
        SdkApp app;
        // The guide bubble gets the server text only while the guide is still unshown and a server
        // response is cached; otherwise the bubble and its close button are removed from layout.
        if (EventPrefs.isGuideNotShown(uiHolder.context) && (app = RewardController.sdkApp) != null) {
            TicketBadgeView buttonView = (TicketBadgeView) uiHolder.buttonView;
            buttonView.guideText.setText(app.getInitGuideText());
        } else {
            TicketBadgeView buttonView = (TicketBadgeView) uiHolder.buttonView;
            buttonView.guideLayout.setVisibility(View.GONE);
            buttonView.closeButton.setVisibility(View.GONE);
        }
        // The view is returned invisible and wired to the holder's shared click listener, so the
        // caller must make it visible itself.
        uiHolder.buttonView.setVisibility(View.INVISIBLE);
        uiHolder.buttonView.setOnClickListener(uiHolder.clickListener);
        return uiHolder.buttonView;
    }

    /**
     * Get Init guide text
     */
    public String getInitGuideText() {
        SdkApp app = RewardController.sdkApp;
        return app != null ? app.getInitGuideText() : null;
    }

    /**
     * Get ticket count
     */
    public int getTicketCount() {
        Context context = RewardController.context;
        // Returns 0 before init or after reset, so an empty balance and an uninitialised SDK look
        // the same.
        return context == null ? 0 : EventPrefs.getTicketCount(context);
    }

    /**
     * Hide Guide Button
     */
    public void hideButton() {
        RewardController controller = mainController;
        Activity activity = controller.activity;
        // The view is only touched while the activity is alive, but the controller is detached
        // either way, so isButtonShow turns false even for a finishing activity.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            View buttonView = controller.uiHolder.buttonView;
            if (buttonView != null) {
                buttonView.setVisibility(View.INVISIBLE);
            }
        }
        controller.activity = null;
        // With activity now null, this pass removes the controller from activeControllers and
        // unregisters its badge listener.
        RewardController.cleanupControllers();
    }

    /**
     * Hide Reward Page
     */
    public void hideMain() {
        RewardController controller = mainController;
        // No holder means no page could have been shown.
        if (controller.uiHolder == null) return;
        Activity activity = controller.activity;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            FloatingGiftButton uiHolder = controller.uiHolder;
            BottomSheetDialogFragment page = uiHolder.giftFragment;
            if (page != null) {
                // Allowing state loss avoids the exception a plain dismiss throws after the
                // activity saved its state; clearing the reference makes isMainShow return false.
                page.dismissAllowingStateLoss();
                uiHolder.giftFragment = null;
            }
        }
    }

    /**
     * Is Show Guide Button
     */
    public boolean isButtonShow() {
        // Reflects only whether an activity is attached, not the button view's actual visibility.
        return mainController.activity != null;
    }

    /**
     * Is Show Reward Page
     */
    public boolean isMainShow() {
        FloatingGiftButton uiHolder = mainController.uiHolder;
        if (uiHolder != null) {
            BottomSheetDialogFragment page = uiHolder.giftFragment;
            // isAdded rules out a fragment that was created but is not, or no longer, attached.
            if (page != null && page.isAdded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resume의 경우 시간동안 앱이 실행중일때 Point 증가
     */
    public void onResume() {
        // Auto points are credited first, then a flagged ticket sync runs, at most once per
        // second.
        RewardController.grantAutoPoint();
        RewardController.syncTicketsIfDue();
    }

    public void setSyncFlag() {
        Context context = RewardController.context;
        if (context != null) {
            // fetchTickets resets this flag after a successful server reply.
            EventPrefs.setTicketSynced(context, true);
        }
    }

    /**
     * Show Guide Button
     * @param activity
     */
    public void showButton(AppCompatActivity activity) {
        RewardController controller = mainController;
        Context context = RewardController.context;
        if (context == null) return;
        // 버튼을 숨긴 뒤 24시간 동안은 다시 표시하지 않는다.
        long hideTime = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getLong("BTN_HIDE_TIME", 0L);
        long now = System.currentTimeMillis();
        // 86400000 ms is 24 hours; with a stored hide time of 1000 the button attaches again once
        // now reaches 86401000, and a value of 0 means never hidden.
        if (hideTime == 0L || hideTime + 86400000L <= now) {
            controller.attachButton(activity);
        }
    }

    /**
     * Show Guide Button Force
     * @param activity
     */
    public void showButtonForce(AppCompatActivity activity) {
        RewardController controller = mainController;
        Context context = RewardController.context;
        if (context == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).edit();
        // Zeroing the hide time lifts the 24-hour block, so later showButton calls attach too.
        editor.putLong("BTN_HIDE_TIME", 0L);
        editor.apply();
        controller.attachButton(activity);
    }

    /**
     * Show Reward Page
     * @param activity
     */
    public void showMain(AppCompatActivity activity) {
        RewardController controller = mainController;
        // Needs an initialised context, a button holder, and a live activity; otherwise the call
        // is silently ignored.
        if (RewardController.context != null && controller.uiHolder != null && activity != null
                && !activity.isFinishing() && !activity.isDestroyed()) {
            controller.activity = activity;
            RewardController.grantAutoPoint();
            controller.uiHolder.showGiftFragment(activity);
            // Dead controllers are pruned before this one is added, and the contains check keeps
            // the list free of duplicates.
            RewardController.cleanupControllers();
            if (!RewardController.activeControllers.contains(controller)) {
                RewardController.activeControllers.add(controller);
            }
        }
    }

    /**
     * Sync app count from server with the force
     * Initialize 1회 성공 이후에만 가능
     */
    public void syncTicket() {
        if (!RewardController.initialized) return;
        // The fetch is posted with a 3-second delay, so the toast and log event below fire right
        // away, before the server has replied.
        RewardController.fetchTickets(true);
        Context context = RewardController.context;
        if (context != null) {
            UiUtils.showToast(context, "\uc751\ubaa8\uad8c\uc774 \uc9c0\uae09\ub418\uc5c8\uc2b5\ub2c8\ub2e4");
            EventLogger.logEvent(context, "gift_app_coupon");
        }
    }
}
