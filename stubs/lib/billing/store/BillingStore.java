/*
 * Stand-in for the Play Store's billing service, which can't be had here. It answers unpaid: no
 * purchase goes through and nothing is owned, unless a test marks a product owned itself.
 */
package billing.store;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class BillingStore {
    private static final Set<String> owned = new HashSet<>();
    public static synchronized boolean isOwned(String productId) {
        return owned.contains(productId);
    }

    /**
     * The purchase screen of the store: here it always ends without a payment.
     */
    public static synchronized boolean launchPurchase(Activity activity, String productId) {
        return false;
    }

    /**
     * For tests only.
     */
    public static synchronized void setOwned(String productId, boolean isOwned) {
        if (isOwned) {
            owned.add(productId);
        } else {
            owned.remove(productId);
        }
    }
}
