/*
 * Stand-in for the Unity Ads SCAR adapter commons (com.unity3d.scar.adapter.common, shipped inside
 * com.unity3d.ads:unity-ads, which Maven Central does not serve). ScarAdapterBase is the adapters'
 * base: signalCollector collects the signals, loadedAds holds the loaded ads by placement id,
 * adsErrorHandler is the SDK's error handler.
 */
package com.unity3d.scar.adapter.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.signal.SignalCollector;

public abstract class ScarAdapterBase {
    public SignalCollector signalCollector;
    public final Map<String, Object> loadedAds = new ConcurrentHashMap<>();
    protected final IAdsErrorHandler adsErrorHandler;

    public ScarAdapterBase(IAdsErrorHandler adsErrorHandler) {
        this.adsErrorHandler = adsErrorHandler;
    }
}
