/*
 * Process-wide, synchronized list of URLs marked as sent; wasSent matches exact strings, and
 * marking the same URL twice stores it twice.
 */
package ads.net;

import java.util.ArrayList;
import java.util.List;

public abstract class SentUrlTracker {

    private static final List sentUrls = new ArrayList();

    public static void markSent(String str) {
        synchronized (sentUrls) {
            sentUrls.add(str);
        }
    }

    public static boolean wasSent(String str) {
        synchronized (sentUrls) {
            return sentUrls.contains(str);
        }
    }
}
