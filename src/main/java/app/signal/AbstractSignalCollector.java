package app.signal;

import android.content.Context;

import com.unity3d.scar.adapter.common.DispatchGroup;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base class collecting the signals and reporting them once every collection is done.
 */
public abstract class AbstractSignalCollector implements SignalCollector {
    /**
     * Collect signal from SDK by default flag.
     * @param context The current application context.
     * @param callback The callback to use to pass the collected signal.
     */
    @Override
    public void collectSignals(Context context, SignalCallback callback){
        DispatchGroup helper = new DispatchGroup();
        SignalResult result = new SignalResult();

        // helper.enter() comes once right before each collection call, and helper.notify() only after
        // every collection call has been started. Keep that pairing when adding or removing a
        // collection step.
        helper.enter();
        collectSignalForFlag(context, true, helper, result);

        helper.enter();
        collectSignalForFlag(context, false, helper, result);

        helper.notify(new SignalsNotifier(callback, result));
    }

    /**
     * Collect a signal from SDK by specific flag list.
     * @param context The current application context.
     * @param trueFlags List of flag to collect using the true flag.
     * @param falseFlags List of flag to collect using the false flag.
     * @param callback The callback to use to pass the collected signal. This callback will get called only once
     *                 with both flag lists results.
     */
    @Override
    public void collectSignalsForLists(Context context, String[] trueFlags, String[] falseFlags, SignalCallback callback){
        DispatchGroup helper = new DispatchGroup();
        SignalResult result = new SignalResult();

        // Flags run in array order, the true list before the false list, all into one result, so
        // the callback fires once. With two empty arrays, helper.notify() is called with no
        // preceding helper.enter().
        for(String flagName : trueFlags){
            helper.enter();
            collectSignalForKey(context, flagName,true, helper, result);
        }

        for(String flagName : falseFlags){
            helper.enter();
            collectSignalForKey(context, flagName, false, helper, result);
        }
        helper.notify(new SignalsNotifier(callback, result));
    }

    /**
     * Report the error for a specific signal collection.
     * @param flagName The flag name of the signal to log the error for.
     * @param helper The utility use to trigger the SignalsNotifier reporting.
     * @param signalResult The result structure use to contain and compose all the signals.
     */
    public void reportUnsupported(String flagName, DispatchGroup helper, SignalResult signalResult){
        // The message embeds the flag name, e.g. flag "abc" gives "Operation Not supported: abc.".
        signalResult.setError(String.format("Operation Not supported: %s.", flagName));
        helper.leave();
    }

    /**
     * Report the collected signals.
     */
    private class SignalsNotifier implements Runnable {

        private SignalCallback callback;
        private SignalResult result;

        public SignalsNotifier(SignalCallback callback, SignalResult result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            // Collected signals take priority over any recorded error. If the map is non-empty,
            // the signals are reported as JSON even when an error was set. If it is empty and
            // there is no error, an empty string is reported. Only an empty map with an error
            // reports failure.
            Map<String, String> signalsMap = result.getSignals();
            if(signalsMap.size() > 0) {
                JSONObject signalJson = new JSONObject(signalsMap);
                String signalJsonString = signalJson.toString();
                callback.onSignalsCollected(signalJsonString);
            }
            else {
                if(result.getError() == null) {
                    callback.onSignalsCollected("");
                }
                else {
                    callback.onSignalsCollectionFailed(result.getError());
                }
            }
        }
    }
}
