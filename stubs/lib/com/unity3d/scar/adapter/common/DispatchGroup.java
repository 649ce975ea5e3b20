/*
 * Stand-in for the Unity Ads SCAR adapter commons (com.unity3d.scar.adapter.common, shipped inside
 * com.unity3d.ads:unity-ads, which Maven Central does not serve). DispatchGroup runs its notifier
 * once every entered task has left (at once when none is pending).
 */
package com.unity3d.scar.adapter.common;

public class DispatchGroup {
    private int pending = 0;
    private Runnable notifier;

    public synchronized void enter() {
        pending++;
    }

    public void leave() {
        Runnable run = null;
        synchronized (this) {
            pending--;
            if (pending <= 0 && notifier != null) {
                run = notifier;
                notifier = null;
            }
        }
        if (run != null) {
            run.run();
        }
    }

    public void notify(Runnable runnable) {
        synchronized (this) {
            if (pending > 0) {
                notifier = runnable;
                return;
            }
        }
        runnable.run();
    }
}
