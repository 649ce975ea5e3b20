/*
 * Fetches the roulette ranking with a bearer-authenticated GET to "roulette/ranking" and passes
 * the outcome to the callback. Failures go through BehaviorResult.postFailure, and a successful
 * ResRankingList is unwrapped to its result field.
 */
package com.zenrovel.renrinex.business.data.behavior.service.roulette.contract

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.service.roulette.response.ResRankingList
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

class RetrieveRankingList(private val behaviorContext: BehaviorContext) {

    operator fun invoke(response: (result: BehaviorResult<*>) -> Unit) {
        val myResponse = object : BehaviorExecutor.IResponse<ResRankingList> {
            override fun onFailure(failure: BehaviorExecutor.Failure) {
                response(BehaviorResult.postFailure(failure))
            }

            override fun onSuccess(success: ResRankingList) {
                response(BehaviorResult.postSuccess(success.result))
            }
        }
        // Unlike every other roulette contract, no params argument is passed, so invoke takes no
        // id and the call cannot select a particular roulette or participation entry.
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "roulette/ranking",
            version = "1.0.0",
            method = BehaviorExecutor.Method.GET,
            responseClass = ResRankingList::class.java,
            callback = myResponse
        ).execute()
    }
}
