/*
 * Drives a repeating tick on the main looper. Each tick measures the attached view with
 * ViewabilityTracker.visiblePercent and tells the listener only when the percent changes. A
 * positive percent reports the visible rect's top and the percent; zero calls hide. attach and
 * resume start the loop, pause stops it, and release also drops the view and listener, which
 * silences every later tick.
 */
package ad.banner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Follows an MRAID ad view while the page scrolls, every 100 ms while resumed: the share of it on
 * screen, and whether any of it shows.
 */
public class MraidScrollTracker {

    public interface MraidScrollListener {
        void onVisible(int targetY);

        void onScrollPercent(int percent);

        void hide();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private MraidScrollListener listener;
    private View view;
    private boolean windowFocus = true;
    private boolean running = false;
    /**
     * Starts at -1, which no measurement returns, so the first tick always reports.
     */
    private int lastPercent = -1;

    public MraidScrollTracker(Context context) {
    }

    public void setListener(MraidScrollListener listener) {
        this.listener = listener;
    }

    public void attach(View view) {
        this.view = view;
        resume();
    }

    /**
     * Reports the current state now.
     */
    public void check() {
        // Clearing the last value forces a report. When the loop is paused, the tick reports once
        // and does not reschedule.
        lastPercent = -1;
        tick();
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        // Ticking only with a view, and only once, avoids a second loop when resume is called
        // twice.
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

    private void tick() {
        if (view == null || listener == null) {
            return;
        }
        int percent = ViewabilityTracker.visiblePercent(view, windowFocus);
        // When the percent is unchanged, nothing is reported, including repeated zeros.
        if (percent != lastPercent) {
            lastPercent = percent;
            if (percent > 0) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                // Passes the top of the visible part in window coordinates, which is smaller than
                // the view's height whenever the view is partly off screen.
                listener.onVisible(rect.top);
                listener.onScrollPercent(percent);
            } else {
                listener.hide();
            }
        }
        if (running) {
            // Removing first keeps a single pending tick even when check runs a tick while one is
            // already queued.
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, ViewabilityTracker.INTERVAL_MILLIS);
        }
    }
}
