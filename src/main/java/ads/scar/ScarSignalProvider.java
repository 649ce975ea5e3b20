/*
 * Signal collector that produces query info for a placement through the Google Mobile Ads
 * QueryInfo API. The result is handed, asynchronously, to a ScarSignalCallback bound to the stored
 * QueryInfoStorage. Collection without a placement id is not attempted and is reported as
 * unsupported.
 */
package ads.scar;

import app.signal.AbstractSignalCollector;
import app.signal.QueryInfoStorage;
import app.signal.ScarSignalCallback;
import app.signal.SignalCollector;
import app.signal.SignalResult;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;

public class ScarSignalProvider extends AbstractSignalCollector implements SignalCollector {
    private QueryInfoStorage storage;

    public ScarSignalProvider(QueryInfoStorage storage) {
        this.storage = storage;
    }

    @Override
    public void collectSignalForKey(
            Context context,
            String placementId,
            boolean isInterstitial,
            DispatchGroup helper,
            SignalResult result) {

        // A default request with no extra settings; the format is interstitial when the flag is
        // set and rewarded otherwise.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdFormat format = isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED;

        // The result arrives asynchronously; QueryInfoCallback forwards it to a ScarSignalCallback
        // that holds the caller's helper, storage and result.
        QueryInfo.generate(context, format, adRequest,
                new QueryInfoCallback(
                        placementId, new ScarSignalCallback(helper, storage, result)));
    }

    @Override
    public void collectSignalForFlag(Context context, boolean isInterstitial, DispatchGroup helper, SignalResult result) {
        // No query info is generated here; reportUnsupported receives the helper and result
        // instead.
        reportUnsupported("GMA v2000 - SCAR signal retrieval without a placementId not relevant", helper, result);
    }
}
