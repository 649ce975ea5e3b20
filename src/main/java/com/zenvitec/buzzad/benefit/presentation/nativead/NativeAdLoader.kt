/*
 * loadAds builds an AdApi from the SDK core's shared Retrofit client and runs the request on the
 * io scheduler. It reports the outcome through OnAdsLoadedListener. Every ad in the response is
 * wrapped in a NativeAd, keeping the server's order.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Loads the native ads of one unit from the ad server (GET ads?unit_id=); the listener is called
 * on the main thread.
 */
class NativeAdLoader(private val unitId: String) {

    interface OnAdsLoadedListener {
        fun onLoaded(nativeAds: List<NativeAd>)
        fun onError(error: AdError)
    }

    interface AdApi {
        @GET("ads")
        fun getAds(@Query("unit_id") unitId: String): Single<AdsResponse>
    }

    /**
     * ads may be absent from the reply; loadAds treats null as an empty list, so onLoaded still
     * fires, with no ads.
     */
    class AdsResponse(val ads: List<Ad>?)

    fun loadAds(listener: OnAdsLoadedListener) {
        /**
         * Any failure, network or parsing, reaches onError as an AdError built from the
         * exception's message, which may be null.
         */
        BuzzAdBenefitBase.getInstance().core.retrofit.create(AdApi::class.java)
            .getAds(unitId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> listener.onLoaded(response.ads.orEmpty().map { NativeAd(it) }) },
                { e -> listener.onError(AdError(e.message)) }
            )
    }
}
