/*
 * Stand-in for the Unity Ads SCAR adapter commons (com.unity3d.scar.adapter.common, shipped inside
 * com.unity3d.ads:unity-ads, which Maven Central does not serve), under the shortened names the
 * code uses. j_2 is the adapters' base: a collects the signals, b holds the loaded ads by placement id,
 * d is the SDK's error handler.
 */
package com.unity3d.scar.adapter.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.signal.SignalCollector;

public abstract class j_2 {
    public SignalCollector a;
    public final Map<String, Object> b = new ConcurrentHashMap<>();
    protected final d_2 d;

    public j_2(d_2 adsErrorHandler) {
        d = adsErrorHandler;
    }
}
