/*
 * Runs a callback again and again on a Handler, waiting intervalMs between runs. start schedules
 * the first run one interval later, not at once. Each tick then posts the next one, so the chain
 * goes on until stop clears the callback and removes every pending post.
 */
package com.zensatia.lib.utils;

import android.os.Handler;

public class RepeatingTimer {
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so the
     * timer must be constructed on a thread that has one.
     */
    private Handler handler = new Handler();
    private Runnable callback;
    private long intervalMs;

    private void runTick() {
        // Guards against a tick that runs after stop has cleared the callback.
        if (callback == null) return;
        try {
            callback.run();
        } catch (Exception e) {
            // A throwing callback is logged and the chain keeps going.
            e.printStackTrace();
        }
        scheduleNext();
    }

    private void scheduleNext() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runTick();
            }
        }, intervalMs);
    }

    public void start(final Runnable callback, long intervalMs) {
        // Only one chain at a time. Call stop before starting again.
        if (this.callback != null) {
            throw new IllegalStateException("Timer is running");
        }
        this.callback = callback;
        this.intervalMs = intervalMs;
        scheduleNext();
    }

    /**
     * The already posted tick is removed, so a later start begins a single new chain.
     */
    public void stop() {
        if (callback == null) return;
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }
}
