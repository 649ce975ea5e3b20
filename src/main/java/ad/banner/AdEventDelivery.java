/*
 * Passes one ad event held by an AdEventPoster to the banner's listener, on whatever thread runs
 * it.
 */
package ad.banner;

class AdEventDelivery implements Runnable
{
    AdEventDelivery (AdEventPoster poster){
        this.poster = poster;
    }

    @Override
    public void run()
    {
        if (poster.data != null)
        {
            poster.banner.listener.onAdEvent(poster.source, poster.data.o(),
                poster.type, poster.status, poster.jsonData);
        }
        else
        {
            // With no ad data, the fixed label "mezzobanner" is sent where data.o() would be.
            poster.banner.listener.onAdEvent(poster.source, "mezzobanner",
                    poster.type, poster.status, poster.jsonData);
        }
    }
    final AdEventPoster poster;
}
