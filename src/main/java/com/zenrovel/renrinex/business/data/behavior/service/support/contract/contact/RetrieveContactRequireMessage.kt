/*
 * Fetches reward information for one advertisement by GET from "support/contact/reward/info"
 * (version 1.0.0) with a bearer token type. invoke sends advertiseId under the key "advertiseID"
 * through a BehaviorExecutor built from the shared BehaviorContext. The executor parses a
 * ResContactRewardRequireMessage, and execute() starts the call.
 */
package com.zenrovel.renrinex.business.data.behavior.service.support.contract.contact

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.service.support.response.contact.ResContactRewardRequireMessage
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

internal class RetrieveContactRequireMessage(
    private val behaviorContext: BehaviorContext
) {

    operator fun invoke(
        advertiseId: String,
        response: (BehaviorResult<*>) -> Unit,
    ) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "support/contact/reward/info",
            version = "1.0.0",
            method = BehaviorExecutor.Method.GET,
            params = hashMapOf("advertiseID" to advertiseId),
            responseClass = ResContactRewardRequireMessage::class.java,
            callback = object : BehaviorExecutor.IResponse<ResContactRewardRequireMessage> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure))
                }

                override fun onSuccess(success: ResContactRewardRequireMessage) {
                    response.invoke(BehaviorResult.postSuccess(success.result))
                }
            }
        ).execute()
    }
}
