/*
 * Receives a finished collection either as a JSON string or as an error message.
 */
package app.signal;

/**
 * Gets the signals of one collection, once: a JSON object of key to signal, or why none came.
 */
public interface SignalCallback {
    void onSignalsCollected(String signalsJson);

    void onSignalsCollectionFailed(String errorMessage);
}
