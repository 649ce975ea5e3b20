/*
 * Background task that requests each given URL through one AdRequestClient and records in
 * SentUrlTracker those that succeed.
 */
package ads.net;

import ads.common.BaseAsyncTask;

import android.content.Context;

import ads.util.NetworkUtils;

public class UrlSendTask extends BaseAsyncTask {

    private Context context;

    public UrlSendTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] arrayOfObj) {
        // The cast needs the argument array to actually be a String[]; otherwise it throws
        // ClassCastException.
        String[] urls = (String[]) arrayOfObj;
        return sendUrls(urls);
    }

    protected Void sendUrls(String... urls) {
        if (urls == null || urls[0] == null) {
            return null;
        }
        AdRequestClient client = new AdRequestClient(context);
        for (String url : urls) {
            try {

                client.sendUrl(context, url);
                // Only URLs whose request did not throw are recorded; a failure skips to the next
                // URL.
                SentUrlTracker.markSent(url);
            } catch (RequestException e) {
                if (!NetworkUtils.isDebug()) {
                    new StringBuilder().append("Failed to request: ").append(url);
                }
            }
        }
        return null;
    }
}
