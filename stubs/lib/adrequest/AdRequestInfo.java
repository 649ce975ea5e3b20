/*
 * Stand-in for the Unity Ads SCAR adapter's ad metadata and load listener, under the names the
 * code uses; unity-ads is not served.
 */
package adrequest;

/**
 * The ad to load: the placement (ad unit) it is for.
 */
public class AdRequestInfo {
    private final String adUnitId;

    public AdRequestInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
