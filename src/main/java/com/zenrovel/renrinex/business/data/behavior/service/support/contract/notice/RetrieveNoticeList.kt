/*
 * Loads a page of notices by GET from "support/notices" (version 1.0.0) with a basic token type.
 * invoke sends offset and limit as integer parameters through a BehaviorExecutor built from the
 * shared BehaviorContext. The executor parses ResNoticeList, and either success.result or the
 * failure reaches the caller as a BehaviorResult.
 */
package com.zenrovel.renrinex.business.data.behavior.service.support.contract.notice

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.service.support.response.notice.ResNoticeList
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

internal class RetrieveNoticeList(
    private val behaviorContext: BehaviorContext
) {

    operator fun invoke(
        offset: Int = 0,
        limit: Int = 50,
        response: (BehaviorResult<*>) -> Unit,
    ) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockTokenType.BASIC,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "support/notices",
            version = "1.0.0",
            method = BehaviorExecutor.Method.GET,
            params = hashMapOf("offset" to offset, "limit" to limit),
            responseClass = ResNoticeList::class.java,
            callback = object : BehaviorExecutor.IResponse<ResNoticeList> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure))
                }

                override fun onSuccess(success: ResNoticeList) {
                    response.invoke(BehaviorResult.postSuccess(success.result))
                }
            }
        ).execute()
    }
}
