/*
 * Lock-screen variant of MainActivity that watches the Home and recent-apps keys and may cover
 * itself with an invisible dialog while in front. onCreate, onResume, onPause and onDestroy report
 * visibility to LockerViewService, and onCreate records the wake-up time. A HomeKeyWatcher created
 * in onCreate is registered in onResume and unregistered in onPause, and its callbacks go to
 * handleUnlock. handleUnlock logs whether overlay drawing is allowed and may start
 * LockerViewService. The overlay dialog is created in onResume only when LockerViewService reports
 * no overlay permission is needed, and onPause dismisses it, so it exists only while the activity
 * is resumed.
 */
package com.zensatia.bible.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.lockscreen.HomeKeyWatcher;

import com.zensatia.bible.R;
import com.zensatia.bible.context.WApplication;
import com.zensatia.bible.receiver.LockScreenLauncher;
import com.zensatia.bible.service.LockerViewService;
import com.zensatia.lib.utils.ServiceUtils;
import com.zensatia.lib.utils.Utils;

public class LockActivity extends MainActivity implements HomeKeyWatcher.HomeKeyListener {

    /**
     * Static handle to the live lock screen: set at the end of onCreate and cleared in onDestroy,
     * so it is null before creation and after destruction.
     */
    public static LockActivity instance = null;
    /**
     * Non-null only between a successful show in onResume and the next onPause; handleUnlock skips
     * starting the service while it is set.
     */
    private LockOverlayDialog overlayDialog;
    /**
     * Created in onCreate, so onResume and onPause depend on onCreate having run first.
     */
    private HomeKeyWatcher homeKeyWatcher;

    @Override
    protected boolean isLockScreen() {
        // Reports this activity to the MainActivity hook as the lock-screen variant.
        return true;
    }

    @Override
    protected String getAdUnitId() {
        return "YOUR_AD_UNIT_ID";
    }

    @Override
    public void onRecentApps() {
        handleUnlock();
    }

    @Override
    public void onHomeKey() {
        handleUnlock();
    }

    /**
     * Runs for both the Home key and the recent-apps key. It first logs one of two analytics
     * events depending on overlay permission, and that choice does not change what follows. It
     * then starts LockerViewService only if ServiceUtils allows it and no overlay dialog is
     * showing. A failure to start is printed rather than thrown, so a key press cannot crash the
     * activity.
     */
    public void handleUnlock() {

        WApplication application = (WApplication)getApplication();

        if( Settings.canDrawOverlays(this) ) {
            application.trackEvent("WBIBLE_UNLOCK_HOME_OP", null, null);
            // we have SYSTEM_ALERT_WINDOW permission here
        } else {
            application.trackEvent("WBIBLE_UNLOCK_HOME_NO_OP", null, null);
            // otherwise, we do not (yet) have permission
        }

        // Both conditions must hold: ServiceUtils permits the start, and no overlay dialog exists.
        if ( ServiceUtils.canStartLockerService(this) ) {
            if(overlayDialog == null) {
                Intent intent = new Intent(this, LockerViewService.class);
                try {
                    startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



    @Override
    protected void trackScreen() {
        WApplication application = (WApplication)getApplication();
        application.trackScreen(this, "Screen::LockActivity");
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // notify Service that Activity is visible.
        LockerViewService.setLockerActivity(this, true);
        // Stores the current time under LAST_WAKEUP_TIME each time the activity is created.
        Utils.saveLong(this, "LAST_WAKEUP_TIME", Utils.currentTimeMillis());

        // to receive HOME key event
        homeKeyWatcher = new HomeKeyWatcher(this);
        // The listener is attached here, but events arrive only after register() in onResume.
        homeKeyWatcher.setListener(this);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes null so the service drops its reference to this activity before it is gone.
        LockerViewService.setLockerActivity(null, false);
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The dialog is dismissed and cleared so the next onResume builds a fresh one, and so
        // handleUnlock is no longer blocked by a stale reference.
        if (overlayDialog != null) {
            overlayDialog.dismiss();
            overlayDialog = null;
        }

        // Keeps the activity reference but marks it not visible; only onDestroy clears the
        // reference.
        LockerViewService.setLockerActivity(this, false);

        // to receive HOME key event
        homeKeyWatcher.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // the full-screen notification that may have opened this screen has done its work
        LockScreenLauncher.getInstance(this).cancelLockNotification(this);

        // notify Service that Activity is visible.
        LockerViewService.setLockerActivity(this, true);

        // The overlay dialog is used only when the service says no overlay permission is required.
        boolean needsPerm = LockerViewService.needsOverlayPermission(this);
        if (!needsPerm) {
            try {
                // Guards against showing a second dialog if onResume runs again without an onPause
                // in between.
                if (overlayDialog == null) {
                    overlayDialog = new LockOverlayDialog(this);
                    overlayDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If construction or show() throws, the field is reset so the next onResume
                // retries and handleUnlock can still start the service.
                overlayDialog = null;
            }
        }

        // to receive HOME key event
        homeKeyWatcher.register();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /*  Invisible, zero-sized overlay dialog shown while the activity is in front.
     *  It swallows all touch events and is dismissed in onPause. */
    private static class LockOverlayDialog extends AlertDialog {
        /**
         * Builds a zero-width, zero-height window pinned to the bottom with no dimming, using a
         * system window type. setFlags with mask 0xffffff replaces every flag bit in that range
         * with just FLAG_SHOW_WHEN_LOCKED and FLAG_NOT_TOUCH_MODAL.
         */
        public LockOverlayDialog(Activity activity) {
            super(activity, R.style.LockOverlayDialog);

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            layoutParams.dimAmount = 0.0f;
            layoutParams.width = 0;
            layoutParams.height = 0;
            layoutParams.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(layoutParams);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    0xffffff);

            setOwnerActivity(activity);
            // Not cancelable, so the back key cannot close it; only onPause dismisses it.
            setCancelable(false);
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Fully transparent empty content, so nothing is drawn.
            FrameLayout layout = new FrameLayout(getContext());
            layout.setBackgroundColor(0x00000000);
            setContentView(layout);
        }

        @Override
        public final boolean dispatchTouchEvent(MotionEvent event) {
            // Returning true without calling super means no view inside the dialog ever receives
            // the event.
            return true;
        }
    }

}
