/*
 * Stand-in for the Unity Ads SCAR adapter commons (com.unity3d.scar.adapter.common, shipped inside
 * com.unity3d.ads:unity-ads, which Maven Central does not serve), under the shortened names the
 * code uses. a_2 is the dispatch group: a() enters, b() leaves, c(Runnable) runs the runnable once every
 * entered task has left (at once when none is pending).
 */
package com.unity3d.scar.adapter.common;

public class a_2 {
    private int pending = 0;
    private Runnable notifier;

    public synchronized void a() {
        pending++;
    }

    public void b() {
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

    public void c(Runnable runnable) {
        synchronized (this) {
            if (pending > 0) {
                notifier = runnable;
                return;
            }
        }
        runnable.run();
    }
}
