/*
 * Process-wide record of sent events, keyed by each entry's prefix and suffix joined with a colon;
 * every access is synchronized on the list.
 */
package ads.net;

import ads.data.AdEntry;

import java.util.ArrayList;
import java.util.List;

public abstract class SentEventTracker {

    private static final List sentKeys = new ArrayList();

    static void markSent(AdEntry entry) {
        synchronized (sentKeys) {
            sentKeys.add(eventKey(entry));
        }
    }

    public static boolean wasSent(AdEntry entry) {
        synchronized (sentKeys) {
            return sentKeys.contains(eventKey(entry));
        }
    }

    /**
     * An entry with prefix "a" and suffix "b" gives the key "a:b".
     */
    private static String eventKey(AdEntry entry) {
        return entry.getKeyPrefix() + ":" + entry.getKeySuffix();
    }
}
