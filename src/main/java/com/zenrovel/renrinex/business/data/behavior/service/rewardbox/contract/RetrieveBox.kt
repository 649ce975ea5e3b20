/*
 * Fetches a single reward box by ID with a bearer-authenticated GET on rewardbox. The parsed view
 * or the failure is passed to the callback.
 */
package com.zenrovel.renrinex.business.data.behavior.service.rewardbox.contract

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.service.rewardbox.response.ResRewardBoxView
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

class RetrieveBox(private val behaviorContext: BehaviorContext) {

    /**
     * appID comes from behaviorContext. boxId is sent as given, so an empty string still goes out
     * as boxID.
     */
    operator fun invoke(boxId: String, response: (result: BehaviorResult<Any>) -> Unit) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            tokenType = BlockTokenType.BEARER,
            method = BehaviorExecutor.Method.GET,
            endpoint = "rewardbox",
            version = "1.0.0",
            params = hashMapOf(
                "appID" to behaviorContext.appId,
                "boxID" to boxId,
            ),
            responseClass = ResRewardBoxView::class.java,
            callback = object : BehaviorExecutor.IResponse<ResRewardBoxView> {
                override fun onSuccess(success: ResRewardBoxView) {
                    // The success value is typed Any, so callers cast it to the type that
                    // ResRewardBoxView provides.
                    response(BehaviorResult.postSuccess(success.result))
                }

                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    // The failure is forwarded unchanged as a failure result.
                    response(BehaviorResult.postFailure(failure))
                }
            }
        ).execute()
    }

}
