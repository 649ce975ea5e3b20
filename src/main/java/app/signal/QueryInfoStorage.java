/*
 * SignalsStorage implements this, and a second put for the same placement replaces the first.
 */
package app.signal;

import com.google.android.gms.ads.query.QueryInfo;

/**
 * Keeps the query info of each placement for the ad that is later loaded there.
 */
public interface QueryInfoStorage {
    void put(String placementId, QueryInfo queryInfo);
}
