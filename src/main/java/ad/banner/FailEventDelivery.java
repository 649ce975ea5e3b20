/*
 * Calls onAdFailCode on the banner's listener with one failure held by a FailEventPoster, on the
 * thread that runs it.
 */
package ad.banner;

class FailEventDelivery
        implements Runnable {
    FailEventDelivery(FailEventPoster failEventPoster)
    {
        this.poster = failEventPoster;
    }

    @Override
    public void run() {
        if (this.poster.data != null) {
            this.poster.owner.listener
                    .onAdFailCode(this.poster.source, this.poster.data.o(), this.poster.type, this.poster.status, this.poster.jsonData);
        } else {
            // Without ad data, the fixed label "mezzobanner" replaces data.o(), as AdEventDelivery
            // does.
            this.poster.owner.listener
                    .onAdFailCode(this.poster.source, "mezzobanner", this.poster.type, this.poster.status, this.poster.jsonData);
        }
    }

    final FailEventPoster poster;
}
