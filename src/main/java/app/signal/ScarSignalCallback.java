/*
 * Serves as the callback for every signal request of one collection, which all share a
 * DispatchGroup and a SignalResult. Each of onSignal and onFailure leaves the group once, so one
 * of them is called for each pending request. Signals accumulate by key, while failures overwrite
 * one shared error.
 */
package app.signal;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;

/**
 * Takes one signal (or its failure) into the collection's result, keeps its query info when given
 * a store, and leaves the collection's group.
 */
public class ScarSignalCallback {
    private final DispatchGroup group;
    private final QueryInfoStorage store;
    private final SignalResult result;

    public ScarSignalCallback(DispatchGroup group, QueryInfoStorage store, SignalResult result) {
        this.group = group;
        this.store = store;
        this.result = result;
    }

    public void onSignal(String key, String signal, QueryInfo queryInfo) {
        result.addSignal(key, signal);
        // A null store is allowed: the signal is still recorded, and only its query info is not
        // kept.
        if (store != null) {
            store.put(key, queryInfo);
        }
        // Leaves only after recording, so a waiter woken by the group already sees this signal and
        // its query info.
        group.leave();
    }

    public void onFailure(String errorMessage) {
        // Overwrites any earlier error, so only the last failure's message survives.
        result.setError(errorMessage);
        group.leave();
    }
}
