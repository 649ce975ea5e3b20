/*
 * Holds one server ad and never changes it. getKeyPrefix returns its id and getKeySuffix its
 * request id; AdUrlBuilder uses both to name the ad in event and click URLs.
 */
package ads.data;

import admodel.Ad;

/**
 * A native ad from the ad server: its id, the response it came in, where a click leads and the
 * URLs to call on its impression.
 */
public class AdEntry implements Ad {
    private final String id;
    private final String requestId;
    private final String clickUrl;
    private final String[] trackingUrls;

    public AdEntry(String id, String requestId, String clickUrl, String[] trackingUrls) {
        this.id = id;
        this.requestId = requestId;
        this.clickUrl = clickUrl;
        this.trackingUrls = trackingUrls;
    }

    public String getKeyPrefix() {
        return id;
    }

    public String getKeySuffix() {
        return requestId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * Returns the array that is held, so changes made by a caller show in this entry.
     */
    public String[] getTrackingUrls() {
        return trackingUrls;
    }
}
