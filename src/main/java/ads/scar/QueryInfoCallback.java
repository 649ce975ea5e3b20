/*
 * Adapts the Google Mobile Ads query-info callback to a ScarSignalCallback and attaches to each
 * successful result the ad unit id given at construction.
 */
package ads.scar;

import app.signal.ScarSignalCallback;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private String adUnitId;
    private ScarSignalCallback callback;

    public QueryInfoCallback(String adUnitId, ScarSignalCallback callback) {
        super();
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void onFailure(String errorMessage) {
        callback.onFailure(errorMessage);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        // The query string is forwarded together with the QueryInfo object itself.
        String buyerSignal = queryInfo.getQuery();
        callback.onSignal(adUnitId, buyerSignal, queryInfo);
    }
}
