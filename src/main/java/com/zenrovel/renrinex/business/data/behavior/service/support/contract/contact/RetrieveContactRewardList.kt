/*
 * Fetches the contact reward list by GET from "support/contact/rewards" (version 1.0.0) with a
 * bearer token type. It builds a BehaviorExecutor from the shared BehaviorContext and starts it
 * with execute(). Unlike the other calls, it takes no request values and passes no params
 * argument.
 */
package com.zenrovel.renrinex.business.data.behavior.service.support.contract.contact

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.service.support.response.contact.ResContactRewardList
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

internal class RetrieveContactRewardList(
    private val behaviorContext: BehaviorContext
) {

    operator fun invoke(
        response: (BehaviorResult<*>) -> Unit
    ) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "support/contact/rewards",
            version = "1.0.0",
            method = BehaviorExecutor.Method.GET,
            responseClass = ResContactRewardList::class.java,
            callback = object : BehaviorExecutor.IResponse<ResContactRewardList> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure))
                }

                // Only success.result is passed on through postSuccess, and onFailure wraps the
                // executor's Failure with postFailure, so each callback becomes one BehaviorResult
                // for the lambda.
                override fun onSuccess(success: ResContactRewardList) {
                    response.invoke(BehaviorResult.postSuccess(success.result))
                }
            }
        ).execute()
    }
}
