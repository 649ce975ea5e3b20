/*
 * Each preload call fetches the unit's ads and keeps only the first one, dropping the rest. It
 * then signals the listener. Listeners are called on the main thread, as NativeAdLoader delivers
 * them.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader

/**
 * Preloads the ads of a feed unit; firstNativeAd is the first of them.
 */
class FeedHandler(private val unitId: String) {
    var firstNativeAd: NativeAd? = null
        private set

    interface FeedPreloadListener {
        fun onPreloaded()
        fun onError(error: AdError?)
    }

    fun preload(listener: FeedPreloadListener) {
        // Every call makes its own loader, so overlapping preloads all run, and whichever succeeds
        // last sets firstNativeAd.
        NativeAdLoader(unitId).loadAds(object : NativeAdLoader.OnAdsLoadedListener {
            override fun onLoaded(nativeAds: List<NativeAd>) {
                // An empty list sets firstNativeAd to null and still reports onPreloaded, so the
                // listener must check for null.
                firstNativeAd = nativeAds.firstOrNull()
                listener.onPreloaded()
            }

            // A failed load leaves firstNativeAd as the last successful preload set it.
            override fun onError(error: AdError) {
                listener.onError(error)
            }
        })
    }
}
