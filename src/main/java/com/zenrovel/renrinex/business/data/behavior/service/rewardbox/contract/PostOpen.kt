/*
 * Opens a reward box for a user by POSTing to rewardbox/open with a bearer token. The parsed
 * result or the failure is handed back through a callback.
 */
package com.zenrovel.renrinex.business.data.behavior.service.rewardbox.contract

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.service.rewardbox.response.ResRewardBoxOpen
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

class PostOpen(private val behaviorContext: BehaviorContext) {

    /**
     * appID is taken from behaviorContext rather than passed in, so every open targets the
     * context's app. userId and boxId are sent exactly as given.
     */
    operator fun invoke(userId: String, boxId: String, response: (result: BehaviorResult<Any>) -> Unit) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            tokenType = BlockTokenType.BEARER,
            method = BehaviorExecutor.Method.POST,
            endpoint = "rewardbox/open",
            version = "1.0.0",
            params = hashMapOf(
                "appID" to behaviorContext.appId,
                "userID" to userId,
                "boxID" to boxId,
            ),
            responseClass = ResRewardBoxOpen::class.java,
            callback = object : BehaviorExecutor.IResponse<ResRewardBoxOpen> {
                override fun onSuccess(success: ResRewardBoxOpen) {
                    // The result is typed BehaviorResult<Any>, so callers must cast the value to
                    // whatever ResRewardBoxOpen exposes.
                    response(BehaviorResult.postSuccess(success.result))
                }

                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    // The executor's failure is passed through unchanged, so errors arrive in the
                    // callback and are not thrown.
                    response(BehaviorResult.postFailure(failure))
                }
            }
        ).execute()
    }

}
