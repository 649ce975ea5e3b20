/*
 * Loads a single notice by id by GET from "support/notice" (version 1.0.0). invoke sends noticeId
 * under the key "noticeID" through a BehaviorExecutor built from the shared BehaviorContext. The
 * executor parses ResNotice, and the outcome reaches the caller's lambda as a BehaviorResult.
 */
package com.zenrovel.renrinex.business.data.behavior.service.support.contract.notice

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.service.support.response.notice.ResNotice
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

internal class RetrieveNotice(
    private val behaviorContext: BehaviorContext
) {

    operator fun invoke(
        noticeId: String,
        response: (BehaviorResult<*>) -> Unit,
    ) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockTokenType.BASIC,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "support/notice",
            version = "1.0.0",
            method = BehaviorExecutor.Method.GET,
            params = hashMapOf("noticeID" to noticeId),
            responseClass = ResNotice::class.java,
            callback = object : BehaviorExecutor.IResponse<ResNotice> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure))
                }

                override fun onSuccess(success: ResNotice) {
                    response.invoke(BehaviorResult.postSuccess(success.result))
                }
            }
        ).execute()
    }
}
