/*
 * Posts a message to the roulette ranking for one participation entry and reports success or
 * failure through the callback. The request is a bearer-authenticated POST to "roulette/ranking",
 * the same endpoint that RetrieveRankingList reads with GET, so the method alone tells the two
 * apart.
 */
package com.zenrovel.renrinex.business.data.behavior.service.roulette.contract

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.basement.response.ResVoid
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

class PostRankingMessage(private val behaviorContext: BehaviorContext) {
    operator fun invoke(participateId: String, message: String, response: (result: BehaviorResult<Unit>) -> Unit) {
        val myResponse = object : BehaviorExecutor.IResponse<ResVoid> {
            override fun onFailure(failure: BehaviorExecutor.Failure) {
                response(BehaviorResult.postFailure(failure))
            }

            // Nothing from the ResVoid body is used, so success is reported as Unit, which is why
            // this callback is typed BehaviorResult<Unit> rather than the star projection the
            // other contracts use.
            override fun onSuccess(success: ResVoid) {
                response(BehaviorResult.postSuccess(Unit))
            }
        }
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "roulette/ranking",
            version = "1.0.0",
            method = BehaviorExecutor.Method.POST,
            params = hashMapOf(
                "participateID" to participateId,
                "message" to message
            ),
            responseClass = ResVoid::class.java,
            callback = myResponse
        ).execute()
    }
}
