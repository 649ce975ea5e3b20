/*
 * Looks up the advertising ID off the main thread and reports it back on the main thread. execute
 * runs the task on the shared thread pool. doInBackground delegates to loadAdId, which returns
 * null if the lookup throws. onPostExecute delegates to deliverResult, which calls the listener
 * once.
 */
package app.ads.id;

import ads.log.AdLog;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Fetches the advertising ID on a background thread and hands the ID and the limit-ad-tracking
 * setting to the listener.
 */
public class AdvertisingIdTask extends AsyncTask<Void, Void, AdIdProvider.AdIdInfo> {

    private Context context;
    private AdConfigCallback listener;

    public AdvertisingIdTask (Context context, AdConfigCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    protected AdIdProvider.AdIdInfo loadAdId (Void... params) {
        AdIdProvider.AdIdInfo info = null;

        try {
            info = AdIdProvider.fetch(context);

        } catch (Exception e) {
            AdLog.e("GetAdidTask doInBackground : " + Log.getStackTraceString(e));
        }

        return info;
    }

    protected void deliverResult (AdIdProvider.AdIdInfo data) {
        super.onPostExecute(data);

        // When the lookup failed and data is null, the listener gets an empty ID with
        // limit-ad-tracking reported as true.
        listener.onResult(data != null ? data.getId() : "", data == null || data.isLimitAdTrackingEnabled());
    }

    public void execute () {
        executeOnExecutor(THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    @Override
    protected AdIdProvider.AdIdInfo doInBackground (Void... params) {
        return loadAdId(params);
    }

    @Override
    protected void onPostExecute (AdIdProvider.AdIdInfo result) {
        deliverResult(result);
    }
}
