package app.signal;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;

/**
 * Takes one signal (or its failure) into the collection's result, keeps its query info when given
 * a store, and leaves the collection's group.
 */
public class ScarSignalCallback {
    private final a_2 group;
    private final ScarListener store;
    private final SignalResult result;

    public ScarSignalCallback(a_2 group, ScarListener store, SignalResult result) {
        this.group = group;
        this.store = store;
        this.result = result;
    }

    public void onSignal(String key, String signal, QueryInfo queryInfo) {
        result.addSignal(key, signal);
        if (store != null) {
            store.put(key, queryInfo);
        }
        group.b();
    }

    public void onFailure(String errorMessage) {
        result.setError(errorMessage);
        group.b();
    }
}
