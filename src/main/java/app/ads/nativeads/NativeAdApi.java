/*
 * Contract for loading native ads and recording their impressions and clicks.
 */
package app.ads.nativeads;

import admodel.Ad;

public interface NativeAdApi {
    void recordImpression(Ad ad);
    void setListener(NativeAdListener listener);
    void handleClick(Ad ad);
    void loadAd();
}
