/*
 * Debounces clicks. onSingleClick runs only when the clicked view's id differs from the last
 * accepted click's id, or when more than 1000 ms of SystemClock uptime have passed since that
 * click.
 */
package app.quiz.ui;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Both fields are static, so every instance shares one debounce window. A click handled by one
     * subclass can block another subclass's click on a view with the same id.
     */
    public static long lastClickTime;
    public static int lastClickViewId = View.NO_ID;

    @Override
    public void onClick(View view) {
        long currentClickTime = SystemClock.uptimeMillis();
        Log.e("CA OnSingleClk", "onClk  currentClickTime  /  mLastClickTime  /   MIN_CLICK_INTERVAL    ::   " + currentClickTime + "  /  " + lastClickTime + "  /  " + (currentClickTime - lastClickTime));
        long elapsedTime = currentClickTime - lastClickTime;
        int currentClickViewId = view.getId();

        // Rejected clicks do not update the fields, so the window counts from the last accepted
        // click. With two taps on one view 600 ms apart, the second is dropped. A tap on a
        // different view passes at once.
        if (lastClickViewId != currentClickViewId || elapsedTime > MIN_CLICK_INTERVAL) {
            Log.e("OnSingleClickListener", "clk");
            lastClickTime = currentClickTime;
            lastClickViewId = currentClickViewId;
            onSingleClick(view);
        }
    }

    public abstract void onSingleClick(View v);
}
