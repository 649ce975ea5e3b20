/*
 * Retrofit turns requestConfig into a GET to feed/config, relative to the client's base URL, with
 * unitId sent as unit_id.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.network

import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRemoteConfigResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface FeedRemoteConfigApi {
    @GET("feed/config")
    fun requestConfig(@Query("unit_id") unitId: String): Single<FeedRemoteConfigResponse>
}
