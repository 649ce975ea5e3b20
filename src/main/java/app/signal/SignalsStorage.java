/*
 * Keeps the query info of each collected placement, so a later ad load can look it up by placement
 * ID.
 */
package app.signal;

import com.google.android.gms.ads.query.QueryInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The query infos collected, by placement.
 */
public class SignalsStorage implements QueryInfoStorage {
    /**
     * Accepts puts from several callbacks at once, but a null placement ID or query info throws
     * NullPointerException.
     */
    private final Map<String, QueryInfo> queryInfos = new ConcurrentHashMap<>();

    @Override
    public void put(String placementId, QueryInfo queryInfo) {
        // A second put for the same placement replaces the earlier query info.
        queryInfos.put(placementId, queryInfo);
    }

    /**
     * The placement's query info, or null before its signal was collected.
     */
    public QueryInfo getQueryInfo(String placementId) {
        return queryInfos.get(placementId);
    }
}
