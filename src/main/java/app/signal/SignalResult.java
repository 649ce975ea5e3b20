/*
 * Collects the signals of concurrent callbacks in one thread-safe map and keeps the error apart
 * from them.
 */
package app.signal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The signals of one collection by key, and the last error.
 */
public class SignalResult {
    /**
     * A null key or signal throws NullPointerException, and a repeated key replaces the earlier
     * signal.
     */
    private final Map<String, String> signals = new ConcurrentHashMap<>();
    private String error;

    public void addSignal(String key, String signal) {
        signals.put(key, signal);
    }

    public Map<String, String> getSignals() {
        // Returns the live map, not a copy.
        return signals;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
