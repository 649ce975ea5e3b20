package ads.scar;

import app.signal.AbstractSignalCollector;
import app.signal.ScarListener;
import app.signal.ScarSignalCallback;
import app.signal.SignalCollector;
import app.signal.SignalResult;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;

public class ScarSignalProvider extends AbstractSignalCollector implements SignalCollector {
    private ScarListener listener;

    public ScarSignalProvider(ScarListener listener) {
        this.listener = listener;
    }

    @Override
    public void collectSignalForKey(
            Context context,
            String placementId,
            boolean isBinary,
            a_2 callback,
            SignalResult result) {

        AdRequest adRequest = new AdRequest.Builder().build();
        // isBinary requests an interstitial signal; otherwise a rewarded one.
        AdFormat format = isBinary ? AdFormat.INTERSTITIAL : AdFormat.REWARDED;

        // The result arrives asynchronously; QueryInfoCallback forwards it to a ScarSignalCallback
        // that holds the caller's callback, listener and result.
        QueryInfo.generate(context, format, adRequest,
                new QueryInfoCallback(
                        placementId, new ScarSignalCallback(callback, listener, result)));
    }

    @Override
    public void collectSignalForFlag(Context context, boolean isBinary, a_2 callback, SignalResult result) {
        // A signal here needs a placement id, so collection by flag is always reported as
        // unsupported.
        reportUnsupported("GMA v2000 - SCAR signal retrieval without a placementId not relevant", callback, result);
    }
}
