package app.signal;

import android.content.Context;

import com.unity3d.scar.adapter.common.DispatchGroup;

/**
 * Define interface for signal collection. Handling signal logic should be implemented for each signal type (flag).
 */
public interface SignalCollector {

    /**
     * Collect signal from SDK by default flag.
     * @param context The current application context.
     * @param callback The callback to use to pass the collected signal.
     */
    void collectSignals(Context context, SignalCallback callback);

    /**
     * Collect a signal from SDK by specific flag list.
     * @param context The current application context.
     * @param trueFlags List of flag to collect using the true flag.
     * @param falseFlags List of flag to collect using the false flag.
     * @param callback The callback to use to pass the collected signal. This callback will get called only once
     *                 with both flag lists results.
     */
    void collectSignalsForLists(Context context, String[] trueFlags, String[] falseFlags, SignalCallback callback);

    /**
     * Collect the signal using for specific flag.
     * @param context The current application context.
     * @param flagName The flag name use to collect the signal.
     * @param isInterstitial True for an interstitial signal, false for a rewarded one.
     * @param helper The utility use to trigger the SignalsNotifier reporting.
     * @param signalResult The result structure use to contain and compose all the signals.
     */
    void collectSignalForKey(Context context, String flagName, boolean isInterstitial, DispatchGroup helper, SignalResult signalResult);
    /**
     * Collects the signal for the default flag given by isInterstitial. collectSignals calls this
     * twice, once with true and once with false, passing the same helper and result each time, so
     * one notifier reports both outcomes.
     */
    void collectSignalForFlag(Context context, boolean isInterstitial, DispatchGroup helper, SignalResult signalResult);
}
