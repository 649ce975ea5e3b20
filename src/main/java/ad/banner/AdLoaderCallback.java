/*
 * Listener set on the AdLoader that keeps the SharedConfigCallback which created it; onLoaded
 * takes no action.
 */
package ad.banner;

class AdLoaderCallback
        implements AdLoader.AdLoaderListener {
    AdLoaderCallback(SharedConfigCallback sharedConfigCallback) {
        this.sharedConfigCallback = sharedConfigCallback;
    }

    @Override
    public void onLoaded() {

    }

    final SharedConfigCallback sharedConfigCallback;
}
