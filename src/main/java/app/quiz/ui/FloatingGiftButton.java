/*
 * Drives a floating gift button whose tap and long press each play a short grow-and-shrink pulse
 * before acting. A tap opens the winner list dialog in the activity recorded by attach and, while
 * EventPrefs still reports the guide as not shown, hides the guide views and stores the time under
 * INIT_GUIDE_TIME. A long press vibrates and opens a confirm dialog whose listener hides the
 * button and stores BTN_HIDE_TIME, both in the private "EventSDK" preferences. The click listener
 * is taken off the button for the length of a pulse and put back once the action runs.
 */
package app.quiz.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zensatia.rewardevent.RewardController;
import com.zensatia.rewardevent.control.setting.EventPrefs;

public class FloatingGiftButton {
    public Context context;
    public ViewGroup buttonView = null;
    public AppCompatActivity activity = null;

    /**
     * Tap handler; hideGuide and showRewardDialog set it back on buttonView after the pulse that
     * removed it.
     */
    public View.OnClickListener clickListener = null;
    public WinnerListDialog giftFragment = null;

    public FloatingGiftButton(Context context,
                              RewardController rewardController) {
        this.context = context;
        this.clickListener = new SingleClickListener() {
            // Reads the activity field, so attach must have run before the first tap reaches this
            // point.
            private void hideGuide(Context context) {
                showGiftFragment(activity);
                buttonView.setOnClickListener(clickListener);

                if(context == null)
                    return;

                if(EventPrefs.isGuideNotShown(context)) {
                    // The cast requires buttonView to be a TicketBadgeView whenever the guide is
                    // still pending.
                    TicketBadgeView view = (TicketBadgeView)buttonView;
                    view.guideLayout.setVisibility(View.GONE);
                    view.closeButton.setVisibility(View.GONE);
                    long currentTimeMillis = System.currentTimeMillis();
                    SharedPreferences.Editor editor = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).edit();
                    editor.putLong("INIT_GUIDE_TIME", currentTimeMillis);
                    editor.apply();
                }
            }

            @Override
            public void onSingleClick(View v) {
                // Detached first so taps during the roughly 600 ms pulse cannot start a second
                // pulse or open a second dialog.
                buttonView.setOnClickListener(null);
                pulseButton(() -> {
                    hideGuide(context);
                });
            }
        };
    }

    /**
     * Called from the confirm dialog's listener; INVISIBLE keeps the button's space in the layout,
     * and the hide time is written even when buttonView is null.
     */
    private void hideButton() {
        // 버튼 숨김
        if (buttonView != null) {
            buttonView.setVisibility(View.INVISIBLE);
        }

        if(context == null)
            return;

        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor editor = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).edit();
        editor.putLong("BTN_HIDE_TIME", currentTimeMillis);
        editor.apply();
    }

    private void showRewardDialog(AppCompatActivity currentActivity) {
        if(context == null)
            return;

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // API 26 and up take a VibrationEffect, older versions the millisecond overload, both for
        // 25 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(25);
        }

        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.listener = () -> hideButton();
        currentActivity.getSupportFragmentManager().
                beginTransaction().add(confirmDialog, ConfirmDialog.class.
                        getName()).commit();

        // Restores taps only after the dialog commit is queued, ending the detach begun in
        // onButtonLongClick.
        buttonView.setOnClickListener(clickListener);
    }

    /**
     * Returning true consumes the long press so no click fires after it; taps stay off until
     * showRewardDialog runs.
     */
    private boolean onButtonLongClick(AppCompatActivity currentActivity, View v) {
        buttonView.setOnClickListener(null);
        pulseButton(() -> showRewardDialog(currentActivity));
        return true;
    }

    /**
     * Shrinks back to scale 1 over 300 ms; the callback runs from onAnimationEnd, after the
     * shrink.
     */
    private void restoreButtonScale(AnimationCallback callback) {
        // 버튼을 다시 원래 크기로 줄임
        buttonView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animator) {
                        // onFinished 콜백 호출
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animator) {

                    }
                })
                .start();
    }

    /**
     * Grows to 1.08 over 300 ms, then posts the restore 300 ms later on the main thread, so the
     * callback fires about 600 ms after the call. Clearing the listener stops the previous
     * restore's listener from firing again at the end of this grow. With no buttonView the
     * callback never runs.
     */
    public final void pulseButton(AnimationCallback callback) {
        if(buttonView == null) {
            return;
        }

        // 버튼을 약간 확장
        buttonView.animate()
                .scaleX(1.08f)
                .scaleY(1.08f)
                .setDuration(300)
                .setListener(null) // 이전 리스너 클리어
                .start();

        // 짧은 딜레이 후에 버튼을 원래 크기로 줄임
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            restoreButtonScale(callback);  // 버튼 크기 복원
        }, 300);  // 300ms 후에 작업 수행
    }

    /**
     * 버튼을 표시하고 길게 누르기 동작을 설정한다.
     */
    public void attach(AppCompatActivity currentActivity) {
        if(buttonView == null) {
            return;
        }

        activity = currentActivity;
        buttonView.setVisibility(View.VISIBLE);

        // The long press captures this call's activity, while taps read the activity field.
        buttonView.setOnLongClickListener((v) -> {
            return onButtonLongClick(currentActivity, v);
        });
    }

    /**
     * 리워드 목록을 표시한다.
     */
    public void showGiftFragment(AppCompatActivity targetActivity) {
        // Each call builds a new dialog and replaces giftFragment; commit is asynchronous, so the
        // dialog appears after the event is logged.
        giftFragment = new WinnerListDialog();

        FragmentTransaction transaction = targetActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(giftFragment, WinnerListDialog.class.getName());
        transaction.commit();

        EventLogger.logEvent(context, "gift_boxopen");
    }

    /**
     * Run once the pulse's shrink animation ends.
     */
    public interface AnimationCallback {
        void onFinished();
    }
}
