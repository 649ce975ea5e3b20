/*
 * Carries on a banner request once the advertising ID is known. It stores the ID and a sid in
 * AdConfig, replaces the banner's AdLoader, saves both IDs, then has the banner load the ad in its
 * web view. The limit flag passed to requestAd is true when the ID differs from the one saved
 * earlier.
 */
package ad.banner;

import ads.log.AdLog;

import app.ads.id.AdConfigCallback;

class SharedConfigCallback
        implements AdConfigCallback {
    SharedConfigCallback(BannerRequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    @Override
    public void onResult(String adid, boolean limitAdTracking) {

        // true when the stored adid differs from the current one
        boolean flag = true;

        String adId = adid;

        // With ad tracking limited the ID is blanked, so an empty string is stored, saved and
        // compared.
        if (limitAdTracking) {
            adId = "";
        }

        AdConfig.adid = adId;

        // The loader from an earlier request is released before being replaced, so the banner
        // holds one AdLoader.
        if (this.requestHandler.owner.adLoader != null) {
            this.requestHandler.owner.adLoader.release();
        }
        this.requestHandler.owner.adLoader = new AdLoader();
        this.requestHandler.owner.adLoader.init(this.requestHandler.owner.context, this.requestHandler.owner.adData);
        this.requestHandler.owner.adLoader.start();
        this.requestHandler.owner.adLoader.setListener(new AdLoaderCallback(this));

        //get sid
        AdConfig.sid = this.requestHandler.adSharedManager.getSid(this.requestHandler.owner.context);

        // Compared before saveIds overwrites the stored ID: stored "x" and current "x" give flag
        // false, while stored "x" and current "y" or a null stored value keep it true.
        String adidLog = this.requestHandler.adSharedManager.getAdid(this.requestHandler.owner.context);
        if (AdConfig.adid.equals(adidLog)) {
            flag = false;
        }

        AdLog.debug("MzConfig.isLimit " + limitAdTracking);
        AdLog.debug("MzConfig.device.adid " + AdConfig.adid);
        AdLog.debug("MzConfig.device.file.adid " + adidLog);
        AdLog.debug("MzConfig.device.file.sid " + AdConfig.sid);

        //set sid and adid
        AdSharedManager.saveIds(this.requestHandler.owner.context, AdConfig.adid, AdConfig.sid);

        //call ad
        if (this.requestHandler.owner.webView != null) {
            // webView may still be null if the posted createWebView task has not run yet; that
            // case fails with "webview is null".
            this.requestHandler.owner.requestAd(AdSharedManager.getDeviceKey(this.requestHandler.owner.context), flag);
        } else {
            this.requestHandler.owner.dispatchAdFailCode(this.requestHandler.owner, this.requestHandler.owner.adData, "error", "499", "webview is null");
            AdLog.error("adSharedManager.checkAdCall : webview is null");
        }
    }

    final BannerRequestHandler requestHandler;
}
