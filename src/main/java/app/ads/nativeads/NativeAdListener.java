/*
 * Callbacks for a native ad click and for load success or failure.
 */
package app.ads.nativeads;

import java.util.List;

public interface NativeAdListener {
    void onAdClicked(String clickUrl);
    void onAdsLoaded(List ads);
    void onAdsLoadedFail(String reason);
}
