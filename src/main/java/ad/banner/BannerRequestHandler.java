/*
 * Gets the result of AdSharedManager.checkAdCall on the main looper: what == 1 builds the banner's
 * web view and starts fetching the advertising ID, and any other value reports a failure to the
 * listener.
 */
package ad.banner;

import ads.log.AdLog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ads.id.AdvertisingIdTask;

class BannerRequestHandler
        extends Handler {
    BannerRequestHandler(MezzoBannerView owner, Looper looper, AdSharedManager adSharedManager) {
        super(looper);
        this.owner = owner;
        this.adSharedManager = adSharedManager;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        int i = paramMessage.what;
        AdLog.debug("isSuccess :::::::::::::::    " + i);
        if (i != 1) {
            // Every value other than 1, 0 included, becomes the "device_ad_interval" failure with
            // status "3000".
            this.owner.dispatchAdFailCode(this, this.owner.adData, "device_ad_interval", "3000", "");
        } else {
            this.owner.createWebView();
            // SharedConfigCallback keeps this handler to reach the banner and its AdSharedManager
            // once the ID arrives.
            new AdvertisingIdTask(this.owner.context, new SharedConfigCallback(this)).execute();
        }
    }

    final MezzoBannerView owner;
    final AdSharedManager adSharedManager;
}
