/*
 * Runs a repeating main-looper tick over the view given to check. The tick tracks whether at least
 * half of the view is showing and for how long, using uptime. It calls onVisible when that state
 * is entered and hide when it is left. It calls onImpression once the view has stayed visible for
 * the set time. pause stops the loop, and release also drops the view and listener.
 */
package ad.banner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * Watches how much of an ad view is on screen, every 100 ms while resumed. Half of it or more counts
 * as visible; staying visible for the viewability time is one impression.
 */
public class ViewabilityTracker {

    public interface ViewabilityListener {
        void onVisible(int percent);

        void onImpression();

        void hide();
    }

    /**
     * Also paces MraidScrollTracker's loop.
     */
    static final long INTERVAL_MILLIS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private ViewabilityListener listener;
    private View view;
    private int viewabilityTime;
    private boolean windowFocus = true;
    private boolean running = false;
    private boolean visible = false;
    private boolean impressed = false;
    /**
     * Uptime when the current visible stretch began. It restarts each time the view comes back
     * into view.
     */
    private long visibleSince;

    public ViewabilityTracker(Context context) {
    }

    /**
     * In milliseconds.
     */
    public void setViewabilityTime(int viewabilityTime) {
        this.viewabilityTime = viewabilityTime;
    }

    public void setListener(ViewabilityListener listener) {
        this.listener = listener;
    }

    public void check(View view) {
        this.view = view;
        resume();
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (view != null && !running) {
            running = true;
            handler.post(tick);
        }
    }

    public void setWindowFocus(boolean windowFocus) {
        this.windowFocus = windowFocus;
    }

    public void release() {
        pause();
        view = null;
        listener = null;
    }

    /**
     * The share of the view's area on screen, 0 when it is hidden or its window lacks focus.
     */
    static int visiblePercent(View view, boolean windowFocus) {
        Rect rect = new Rect();
        int area = view.getWidth() * view.getHeight();
        // Hidden views, zero-size views, an unfocused window and a view with no on-screen rect all
        // give 0, which also avoids dividing by zero.
        if (!windowFocus || !view.isShown() || area == 0 || !view.getGlobalVisibleRect(rect)) {
            return 0;
        }
        // Integer math truncates. A 300x250 view with 300x125 showing gives 37500*100/75000 = 50,
        // which counts as visible; 49.9% would give 49, which does not.
        return rect.width() * rect.height() * 100 / area;
    }

    private void tick() {
        if (!running || listener == null) {
            return;
        }
        int percent = visiblePercent(view, windowFocus);
        // The threshold counts only while the view keeps at least half showing. Dropping below it
        // ends the stretch, so the impression timer starts again from zero next time.
        if (percent >= 50) {
            if (!visible) {
                visible = true;
                visibleSince = SystemClock.uptimeMillis();
                listener.onVisible(percent);
            }
            // impressed is never reset, so one tracker reports at most one impression. With the
            // time left at its default of 0, the first visible tick is the impression.
            if (!impressed && listener != null && SystemClock.uptimeMillis() - visibleSince >= viewabilityTime) {
                impressed = true;
                listener.onImpression();
            }
        } else if (visible) {
            visible = false;
            listener.hide();
        }
        // pause and release set running false, which ends the chain after the current tick.
        if (running) {
            handler.postDelayed(tick, INTERVAL_MILLIS);
        }
    }
}
