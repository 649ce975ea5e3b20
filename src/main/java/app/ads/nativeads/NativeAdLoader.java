/*
 * Implements NativeAdApi for a single ad unit. loadAd builds an AdRequest from this loader's
 * count, keywords and a counter array created once in the constructor. Its callbacks pass loaded
 * ads first to the AdPositioner and then to the current NativeAdListener. Impressions and clicks
 * are passed to AdActions with the context, and clicks also get the listener. The click listener
 * looks up the tapped view in viewAdMap, and the touch listener forwards an up event from the
 * click-forwarding view to its parent.
 */
package app.ads.nativeads;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import adutils.AdViewIds;

import admodel.Ad;
import admodel.AdItem;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads native ads for one unit id, positions them, and forwards impressions and clicks.
 */
public class NativeAdLoader implements NativeAdApi {

    private final Context context;

    private String adUnitId;
    private int adCount;
    private List adList;

    private Integer[] requestCounter;

    /**
     * The load callbacks read this field when a load finishes, not when it starts, so a listener
     * set after loadAd still gets that load's result.
     */
    private NativeAdListener listener;
    private final AdPositioner positioner;
    /**
     * Weak keys let views be garbage collected without removing their entries by hand.
     */
    private final Map viewAdMap = new WeakHashMap();
    private AdListenerHolder listenerHolder;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A view with no entry yields null, which handleClick ignores.
            AdItem adItem = (AdItem) viewAdMap.get(view);
            handleClick(adItem);
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only ACTION_UP is examined. Every other action falls through to return false, so the
            // view's own touch handling goes on.
            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_UP:

                    // Only the click-forwarding view passes its tap to its parent. The event is
                    // consumed only if the parent handled the click.
                    if (view.getId() == AdViewIds.CLICK_FORWARDING) {
                        View parent = (View) view.getParent();
                        if (parent.performClick()) return true;
                    }

                    break;
            }

            return false;
        }
    };

    public NativeAdLoader(Context context,
                           AdPositioner positioner,
                           String adUnitId,
                           int adCount,
                           List adList) {

        this.context = context;
        this.adUnitId = adUnitId;
        this.adCount = adCount;
        // adList is sent with each request as its keywords.
        this.adList = adList;

        // A null positioner is replaced with a fresh one, so positioning always runs.
        this.positioner = positioner == null ? new AdPositioner() : positioner;

        listenerHolder = new AdListenerHolder(context);

        // Created once, so every loadAd call shares and advances the same counter.
        requestCounter = new Integer[] {0};
    }

    @Override
    public void recordImpression(Ad ad) {
        // Impression tracking goes straight to AdActions and does not touch the positioner or the
        // listener.
        AdActions.trackImpression(context, ad);
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
        // Also stored in the holder.
        listenerHolder.setListener(listener);
    }

    @Override
    public void handleClick(Ad ad) {
        // The listener passed is whichever one is current, and it may be null.
        AdActions.handleClick(context, ad, listener);
    }

    @Override
    public void loadAd() {
        // Each call builds a fresh request and starts its own task. Only requestCounter is shared
        // between calls.
        new AdRequest.AdRequestBuilder(adUnitId)
                .setAdCount(adCount)
                .setKeywords(adList)
                .setCounter(requestCounter)
                .setListener(new AdRequest.AdsLoadedListener() {
                    @Override
                    public void onAdsLoaded(List ads) {

                        // Ads are positioned before the listener sees them, so the listener gets
                        // the shifted positions.
                        positioner.addAds(ads);

                        if (listener != null) {
                            listener.onAdsLoaded(ads);
                        }
                    }
                })
                .setFailureListener(new AdRequest.FailureListener() {
                    @Override
                    public void onFailure(String message) {
                        // A failure reaches only the listener, and the positioner is left
                        // unchanged.
                        if (listener != null) {
                            listener.onAdsLoadedFail(message);
                        }
                    }
                })
                .build().load(context);
    }
}
