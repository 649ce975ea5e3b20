/*
 * Callback interface that receives an advertising id and the limit-ad-tracking flag together.
 */
package app.ads.id;

/**
 * Gets the advertising id and whether ad tracking is limited.
 */
public interface AdConfigCallback {
    void onResult(String adid, boolean limitAdTracking);
}
