/*
 * Wraps one banner request, and the only work it does is a deferred callback. start posts a task
 * to the main looper. When that task runs, it calls onLoaded only if release has not been called
 * and a listener is still set. A release between start and the task's turn therefore drops the
 * callback.
 */
package ad.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mmc.man.data.AdData;

/**
 * One banner request's loader: once started it tells its listener, on the main thread, that the
 * request is under way; a release before that silences it.
 */
public class AdLoader {

    public interface AdLoaderListener {
        void onLoaded();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdLoaderListener listener;
    private boolean released = false;

    /**
     * Does nothing with the context or ad data.
     */
    public void init(Context context, AdData adData) {
    }

    public void start() {
        // Posting defers the callback to a later main-thread turn, even when start is called on
        // the main thread. This gives the caller time to set a listener, or to release, after
        // starting.
        handler.post(() -> {
            if (!released && listener != null) {
                listener.onLoaded();
            }
        });
    }

    public void setListener(AdLoaderListener listener) {
        this.listener = listener;
    }

    /**
     * The released flag stays set, so a listener set later is never called either.
     */
    public void release() {
        released = true;
        listener = null;
    }
}
