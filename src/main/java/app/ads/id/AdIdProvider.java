/*
 * Wraps the Google Play services advertising id lookup. fetch asks AdvertisingIdClient for the
 * device's id and tracking flag and copies both into an immutable AdIdInfo, so callers get plain
 * values instead of the library's Info type.
 */
package app.ads.id;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the Google advertising id; call it off the main thread.
 */
public class AdIdProvider {

    public static class AdIdInfo {
        private final String id;
        private final boolean limitAdTracking;

        /**
         * Package-private, so only code in this package, such as fetch, creates instances.
         */
        AdIdInfo(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        /**
         * True when the user limits ad tracking.
         */
        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }

    /**
     * Throws when Google Play services can't be reached.
     */
    public static AdIdInfo fetch(Context context) throws Exception {
        // getAdvertisingIdInfo blocks while it contacts Google Play services, which is why fetch
        // must run off the main thread.
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new AdIdInfo(info.getId(), info.isLimitAdTrackingEnabled());
    }
}
