/*
 * Supplies a fixed, hard-coded feed configuration as an RxJava Single, through the same
 * FeedRemoteConfigReadOnlyDataSource contract that FeedRemoteConfigRemoteDataSource implements
 * with a network call. load wraps the result of buildDefaultConfig, which assembles two tabs of
 * filters. Each filter pairs a title with the ad query parameters and content options it requests.
 * No state is kept between calls, so each load builds a fresh record and the class needs no setup.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedAdQueryParamsConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedFilterConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRequestAdConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRequestContentConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedRequestData
import com.zenvitec.buzzad.benefit.presentation.feed.data.dto.FeedTabConfig
import com.zenvitec.buzzad.benefit.presentation.feed.data.valueobject.FeedRemoteConfigRecord

import io.reactivex.Single

/**
 * Has no constructor arguments and no fields, so its output depends only on the literals below. A
 * caller holding the interface gets the same record type as from the remote source, but expiresAt
 * is left to the record's constructor default.
 */
internal class FeedRemoteConfigDefaultDataSource : FeedRemoteConfigReadOnlyDataSource {

    /**
     * Unlike the remote source there is no subscribeOn or observeOn here, so the record is emitted
     * synchronously on whichever thread subscribes.
     */
    override fun load(): Single<FeedRemoteConfigRecord> {
        // Single.just evaluates its argument eagerly, so buildDefaultConfig runs when load is
        // called, not when the Single is subscribed. The Single then emits that one record to
        // every subscriber and never signals an error.
        return Single.just(buildDefaultConfig())
    }

    /**
     * Builds the record in three steps: the ad tab, then the shopping tab, then the wrapping
     * record that puts them in a list with adTab first. Every query parameter is a literal, so
     * changing a filter means editing it here.
     */
    private fun buildDefaultConfig(): FeedRemoteConfigRecord {
        // The ad tab has five filters that group ad types by string code. Only the first filter
        // sets isPinnedOnly = true, and it asks for the single type "-cps". The other four list
        // their types explicitly: for example, the fourth asks only for "cpy" and the fifth for
        // six types. categories is null in all five. In each FeedAdQueryParamsConfig the unnamed
        // null sits between named arguments, so Kotlin binds it by position to the constructor's
        // second parameter. Reordering that constructor's parameters would change what the null
        // fills or stop the call compiling.
        val adTab = FeedTabConfig(
            title = "광고 적립",
            filters = listOf(
                FeedFilterConfig(
                    title = "전체",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("-cps"),
                                null,
                                categories = null
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = true)
                    )
                ),
                FeedFilterConfig(
                    title = "클릭하기",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cpm", "cpc"),
                                null,
                                categories = null
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                ),
                FeedFilterConfig(
                    title = "참여하기",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cpi", "cpa", "cpq", "cpqlite", "cpe"),
                                null,
                                categories = null
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                ),
                FeedFilterConfig(
                    title = "시청하기",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cpy"),
                                null,
                                categories = null
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                ),
                FeedFilterConfig(
                    title = "SNS하기",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cpk", "cpl", "cpinsta", "cpyoutube", "cptiktok", "cpnstore"),
                                null,
                                categories = null
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                )
            )
        )

        // The shopping tab has twelve filters, all asking for type "cps" with isPinnedOnly =
        // false. The first has categories = null. Each of the other eleven passes a one-element
        // category list whose string equals the filter's title; for example, the second filter's
        // title and category are both "이벤트 / 기획전". Title and category are separate literals, so
        // renaming a title leaves the category in requestData unchanged, and both must be edited
        // together to keep them matching.
        val shoppingTab = FeedTabConfig(
            title = "쇼핑 적립",
            filters = listOf(
                FeedFilterConfig(
                    title = "전체",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cps"),
                                null,
                                categories = null
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                ),
                FeedFilterConfig(
                    title = "이벤트 / 기획전",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cps"),
                                null,
                                categories = listOf("이벤트 / 기획전")
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                ),
                FeedFilterConfig(
                    title = "뷰티 / 패션",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cps"),
                                null,
                                categories = listOf("뷰티 / 패션")
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                ),
                FeedFilterConfig(
                    title = "생활용품",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cps"),
                                null,
                                categories = listOf("생활용품")
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                ),
                FeedFilterConfig(
                    title = "식품",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cps"),
                                null,
                                categories = listOf("식품")
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                ),
                FeedFilterConfig(
                    title = "가전 / 디지털",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cps"),
                                null,
                                categories = listOf("가전 / 디지털")
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                ),
                FeedFilterConfig(
                    title = "주방용품",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cps"),
                                null,
                                categories = listOf("주방용품")
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                ),
                FeedFilterConfig(
                    title = "건강식품",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cps"),
                                null,
                                categories = listOf("건강식품")
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                ),
                FeedFilterConfig(
                    title = "가구 / 인테리어",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cps"),
                                null,
                                categories = listOf("가구 / 인테리어")
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                ),
                FeedFilterConfig(
                    title = "출산 / 유아동",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cps"),
                                null,
                                categories = listOf("출산 / 유아동")
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                ),
                FeedFilterConfig(
                    title = "스포츠 / 레저",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cps"),
                                null,
                                categories = listOf("스포츠 / 레저")
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                ),
                FeedFilterConfig(
                    title = "기타",
                    requestData = FeedRequestData(
                        ad = FeedRequestAdConfig(
                            queryParams = FeedAdQueryParamsConfig(
                                types = listOf("cps"),
                                null,
                                categories = listOf("기타")
                            )
                        ),
                        content = FeedRequestContentConfig(isPinnedOnly = false)
                    )
                )
            )
        )

        // The record carries the fixed DEFAULT_UNIT_ID rather than an injected unit id, sets
        // clearOnNewAccount = true and leaves abMode and pageAbMode null. expiresAt is not passed,
        // so it takes the default declared by FeedRemoteConfigRecord, whereas the remote source
        // copies it from the response.
        return FeedRemoteConfigRecord(
            unitId = DEFAULT_UNIT_ID,
            config = FeedRemoteConfig(
                clearOnNewAccount = true,
                abMode = null,
                pageAbMode = null,
                tabs = listOf(adTab, shoppingTab)
            )
        )
    }

    companion object {
        /**
         * Private, so other classes cannot reference the constant and see its value only through
         * the unitId of records returned by load.
         */
        private const val DEFAULT_UNIT_ID = "DEFAULT_UNIT_ID"
    }
}
