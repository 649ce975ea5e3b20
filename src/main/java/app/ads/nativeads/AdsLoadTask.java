/*
 * Requests ads for an ad unit in the background and delivers them, parsed, to a listener.
 * runInBackground calls fetchAds, which retries while the network is down and returns the raw
 * response or an empty string, recording any failure in error. onResult passes that string to
 * handleResult, which reports either the failure or the parsed list. The shared counter array
 * supplies a request number to each request and is advanced after a response is handled.
 */
package app.ads.nativeads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ads.net.AdRequestClient;
import ads.net.RequestException;

import ads.util.NetworkUtils;

import admodel.AdItem;

import ads.common.BaseAsyncTask;

import java.util.List;

import org.json.JSONException;

class AdsLoadTask extends BaseAsyncTask {

    private final Context context;
    private final String adUnitId;
    private final int adCount;
    private final List keywords;
    /**
     * A one-element array, so the caller and this task see the same request number; only index 0
     * is read or written.
     */
    private final Integer[] counter;
    private final Bundle extras;
    private final AdsLoadListener listener;

    private Exception error = null;

    private int attempts;
    // maximum number of attempts before giving up
    private static final int MAX_ATTEMPTS = 10;

    AdsLoadTask(Context context,
                       String adUnitId,
                       int adCount,
                       List keywords,
                       Integer[] counter,
                       Bundle extras,
                       AdsLoadListener listener) {

        this.context = context;
        this.adUnitId = adUnitId;
        this.adCount = adCount;
        this.keywords = keywords;
        this.counter = counter;
        this.extras = extras;
        this.listener = listener;

        attempts = 0;
    }

    private void waitBeforeRetry() {

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }

    }

    @Override
    protected Object runInBackground(Object[] params) {
        return fetchAds((Void[]) params);
    }

    @Override
    protected void onResult(Object res) {
        handleResult((String) res);
    }

    protected String fetchAds(Void... params) {

        // keep trying until the task is canceled
        while (!isTaskCancelled()) {

            attempts++;

            // attempts is incremented first, so the loop gives up on the tenth pass, after at most
            // nine connectivity checks.
            if (attempts >= MAX_ATTEMPTS) {
                error = new Exception("Failed to init RFP.");
                return "";
            }

            // before trying to start query, check connectivity.
            if (!NetworkUtils.isNetworkAvailable(context)) {

                // Waits about 100 ms between offline checks; an interruption is swallowed and the
                // loop goes on.
                waitBeforeRetry();
                continue;

            }

            AdRequestClient client = new AdRequestClient(context);

            try {
                return client.requestAd(context, adUnitId, adCount, keywords, counter[0], extras);
            } catch (RequestException ex) {

                error = ex;

                return "";
            }
        }

        return "";
    }

    protected void handleResult(String responseString) {

        // An empty response with no recorded error is turned into a "No ads" failure.
        if ((error == null) && TextUtils.isEmpty(responseString)) {
            error = new Exception("No ads");
        }

        if (error != null) {

            if (listener != null) {
                listener.onAdsLoadedFail(error.getMessage());
            }

            return;
        }

        // parse the response into ads and deliver them
        try {
            List ads = AdItem.parseList(responseString);
            if (listener != null) {
                listener.onAdsLoaded(ads);
            }
        } catch (JSONException ex) {
            if (listener != null) {
                listener.onAdsLoadedFail("Malformed ad response");
            }
        }

        // increment the request counter
        counter[0] = (counter[0] + 1) % 1000;

    }

    interface AdsLoadListener {
        void onAdsLoaded(List ads);
        void onAdsLoadedFail(String reason);
    }

}
