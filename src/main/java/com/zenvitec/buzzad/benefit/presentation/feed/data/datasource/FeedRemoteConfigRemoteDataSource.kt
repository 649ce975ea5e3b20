/*
 * Fetches the feed configuration for the injected unit id over Retrofit and turns the response
 * into a FeedRemoteConfigRecord stamped with that same unit id.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRemoteConfigResponse
import com.zenvitec.buzzad.benefit.presentation.feed.data.network.FeedRemoteConfigApi
import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord
import com.zenvitec.dagger.base.qualifier.UnitId

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit

/**
 * RemoteConfigApi 를 호출하고 결과를 공급하는 역할을 수행하는 Class
 */
internal class FeedRemoteConfigRemoteDataSource(
    @UnitId private val unitId: String,
    private val retrofit: Retrofit
) : FeedRemoteConfigReadOnlyDataSource {

    /**
     * retrofit.create builds a new API proxy on each call. The request is subscribed on the io
     * scheduler and the flatMap runs after observeOn, so toConfigRecord executes on the main
     * thread. Errors from the request pass through flatMap as onError.
     */
    override fun load(): Single<FeedRemoteConfigRecord> {
        return retrofit.create(FeedRemoteConfigApi::class.java)
            .requestConfig(unitId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { toConfigRecord(it) }
    }

    /**
     * Copies config and expiresAt unchanged from the response.
     */
    private fun toConfigRecord(feedRemoteConfigResponse: FeedRemoteConfigResponse): Single<FeedRemoteConfigRecord> {
        return Single.just(
            FeedRemoteConfigRecord(
                unitId = unitId,
                config = feedRemoteConfigResponse.config,
                expiresAt = feedRemoteConfigResponse.expiresAt
            )
        )
    }

    companion object
}
