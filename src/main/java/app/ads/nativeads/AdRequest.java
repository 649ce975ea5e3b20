/*
 * Holds the parameters of one native ad load: unit id, ad count, keywords, extras and a counter
 * array. AdRequestBuilder collects the values, and build picks one of two private constructors
 * depending on whether a loaded-ads listener was set. Each constructor wraps the caller's
 * listeners in an AdsLoadTask.AdsLoadListener that null-checks them when a callback arrives. load
 * hands all fields, including the wrapped listener, to a new AdsLoadTask.
 */
package app.ads.nativeads;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * Load request built through AdRequestBuilder. Each load starts a new AdsLoadTask, and every task
 * shares the same counter array.
 */
@SuppressWarnings("WeakerAccess")
public class AdRequest {

    private final String adUnitId;
    private final int adCount;
    private final List keywords;
    private final Bundle extras;
    /**
     * A one-element array so every task can read and advance the same counter; it defaults to a
     * fresh zero.
     */
    private Integer[] counter = {0};
    /**
     * Never null on a built request, because both constructors that build calls assign it after
     * delegating to the shared constructor.
     */
    private AdsLoadTask.AdsLoadListener loadListener;

    /**
     * Can be called more than once. Each call starts a separate task with the same parameters,
     * listener and counter.
     */
    public void load(Context context) {
        new AdsLoadTask(context, adUnitId, adCount, keywords, counter, extras, loadListener).executeTask();
    }

    /**
     * Shared setup for both listener constructors. It leaves loadListener unset, so it is only
     * reached through this(...).
     */
    private AdRequest(String adUnitId, int adCount, List keywords, Integer[] counter, Bundle extras) {
        this.adUnitId = adUnitId;
        this.adCount = adCount;
        this.keywords = keywords;
        // A null counter keeps the default.
        if (counter != null) this.counter = counter;
        this.extras = extras;
    }

    /**
     * Used when no loaded-ads listener is given: successful loads are ignored and only failures
     * are reported.
     */
    private AdRequest(String adUnitId, int adCount, List keywords, Integer[] counter, Bundle extras, final EmptyListener listener, final FailureListener failureListener) {
        this(adUnitId, adCount, keywords, counter, extras);
        this.loadListener = new AdsLoadTask.AdsLoadListener() {
            @Override
            public void onAdsLoaded(List ads) {

            }

            @Override
            public void onAdsLoadedFail(String message) {
                // failureListener may be null. Then failures are dropped too, and the request
                // reports nothing at all.
                if (failureListener != null) {
                    failureListener.onFailure(message);
                }
            }
        };
    }

    private AdRequest(String adUnitId, int adCount, List keywords, Integer[] counter, Bundle extras,
                       final AdRequest.AdsLoadedListener listener, final FailureListener failureListener) {

        this(adUnitId, adCount, keywords, counter, extras);

        // Both caller listeners are null-checked at call time, so either may be left unset on the
        // builder.
        loadListener = new AdsLoadTask.AdsLoadListener() {

            @Override
            public void onAdsLoaded(List ads) {
                if (listener != null) listener.onAdsLoaded(ads);
            }

            @Override
            public void onAdsLoadedFail(String message) {
                if (failureListener != null) {
                    failureListener.onFailure(message);
                }
            }
        };
    }

    /**
     * Marker type used only to pick the constructor that ignores loaded ads.
     */
    public interface EmptyListener {}

    public interface FailureListener {
        void onFailure(String message);
    }

    interface AdsLoadedListener {
        void onAdsLoaded(List ads);
    }

    public static class AdRequestBuilder {
        private final String adUnitId;
        private AdsLoadedListener listener;
        private FailureListener failureListener;
        /**
         * There is no setter, so every request gets its own new, empty Bundle.
         */
        private Bundle extras = new Bundle();
        /**
         * Null unless setCounter is called. The request then falls back to its own fresh {0}
         * array, so the count is not shared with other requests.
         */
        private Integer[] counter;

        /**
         * Stays 0 when setAdCount is never called.
         */
        private int adCount;
        /**
         * Null unless setKeywords is called; it is passed on to the task unchanged.
         */
        private List keywords;

        public AdRequestBuilder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /**
         * Example: a builder given only setFailureListener has a null listener, so this returns a
         * request that reports failures and drops loaded ads.
         */
        public AdRequest build() {

            if (listener != null) {
                return new AdRequest(adUnitId, adCount, keywords, counter, extras, listener, failureListener);
            }

            // The cast picks the EmptyListener constructor; a bare null would match both listener
            // overloads and fail to compile.
            return new AdRequest(adUnitId, adCount, keywords, counter, extras, (EmptyListener) null, failureListener);
        }

        public AdRequestBuilder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public AdRequestBuilder setFailureListener(FailureListener failureListener) {
            this.failureListener = failureListener;
            return this;
        }

        /**
         * Package-private, so only code in this package can receive loaded ads.
         */
        AdRequestBuilder setListener(AdsLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdRequestBuilder setKeywords(List keywords) {
            this.keywords = keywords;
            return this;
        }

        /**
         * Passing one array to several builders makes all their tasks share one count.
         * NativeAdLoader does this across its loadAd calls.
         */
        AdRequestBuilder setCounter(Integer[] counter) {
            this.counter = counter;
            return this;
        }

    }

}
