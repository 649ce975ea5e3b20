/*
 * Holds the arguments of one ad event; dispatchAdEvent runs it on a new thread, and it posts an
 * AdEventDelivery to the banner's main-looper handler so the listener is called there.
 */
package ad.banner;

import com.mmc.man.data.AdData;

class AdEventPoster implements Runnable
{
    AdEventPoster(MezzoBannerView mezzoBannerView, AdData adData,
                  Object source, String type, String status, String jsonDataString)
    {
        banner = mezzoBannerView;
        data = adData;
        this.source = source;
        this.type = type;
        this.status = status;
        jsonData = jsonDataString;
    }

    @Override
    public void run()
    {
        // Reads banner.handler when run, not when built; MezzoBannerView creates it in its
        // constructor.
        banner.handler.post(new AdEventDelivery(this));
    }

    final MezzoBannerView banner;
    final AdData data;
    final Object source;
    final String type;
    final String status;
    final String jsonData;
}
