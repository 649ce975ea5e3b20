package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord
import com.zenvitec.dagger.base.qualifier.UnitId

import io.reactivex.Single

import l5.b_2

internal interface FeedRemoteConfigWritableDataSource {
    fun load(@param:UnitId unitId: String): Single<FeedRemoteConfigRecord>
    /**
     * Both methods are keyed by the unitId given on each call, not an injected one.
     */
    fun save(@param:UnitId unitId: String, configRecord: FeedRemoteConfigRecord): b_2
}
