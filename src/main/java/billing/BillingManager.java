/*
 * Keeps one process-wide BillingManager and answers purchase questions from BillingStore with
 * integer codes. checkPurchase reports ownership through the callback, and purchase returns its
 * code directly. disconnect drops the instance, so the next getInstance builds a new one.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import billing.store.BillingStore;
import callback.ResultCallback;

/**
 * The app's link to the store's billing service. Result codes: 1001 purchased now, 1002 owned
 * already (restored), 0 not purchased.
 */
public class BillingManager {
    private static BillingManager instance;

    /**
     * Connects at process start so that the first purchase check finds the link ready.
     */
    public static void connect(Context context) {
        // The returned instance is unused; only its creation matters.
        getInstance(context);
    }

    /**
     * Connects again after a disconnect.
     */
    public static synchronized BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void disconnect() {
        // Locks the same class monitor that the static synchronized getInstance uses, so clearing
        // and creating never interleave.
        synchronized (BillingManager.class) {
            instance = null;
        }
    }

    public void checkPurchase(String productId, ResultCallback<Integer> callback) {
        // The callback runs before checkPurchase returns and only ever gets 1002 or 0.
        callback.onResult(BillingStore.isOwned(productId) ? 1002 : 0);
    }

    public int purchase(Activity activity, String productId) {
        if (BillingStore.isOwned(productId)) {
            return 1002;
        }
        // For example, a product that is not owned and whose launch returns false gives 0.
        return BillingStore.launchPurchase(activity, productId) ? 1001 : 0;
    }
}
