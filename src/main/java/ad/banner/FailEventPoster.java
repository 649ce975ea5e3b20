/*
 * Holds the arguments of one ad failure; dispatchAdFailCode runs it on a new thread, and it posts
 * a FailEventDelivery to the banner's main-looper handler so the listener runs there.
 */
package ad.banner;

import com.mmc.man.data.AdData;

class FailEventPoster
        implements Runnable {
    FailEventPoster(MezzoBannerView banner, AdData adData, Object source, String type, String status, String jsonDataString) {
        this.owner = banner;
        this.data = adData;
        this.source = source;
        this.type = type;
        this.status = status;
        this.jsonData = jsonDataString;
    }

    @Override
    public void run() {
        this.owner.handler.post(new FailEventDelivery(this));
    }

    final MezzoBannerView owner;
    final AdData data;
    final Object source;
    final String type;
    final String status;
    final String jsonData;
}
