/*
 * Stand-in for the Unity Ads SCAR adapter's ad metadata and load listener, under the names the
 * code uses; unity-ads is not served.
 */
package adrequest;

/**
 * Told when an ad has loaded.
 */
public interface AdLoadListener {
    void onAdLoaded();
}
