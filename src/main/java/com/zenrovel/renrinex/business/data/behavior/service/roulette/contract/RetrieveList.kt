/*
 * Fetches the list of roulette games for the current app with a bearer-authenticated GET to
 * "roulette/games" and hands the outcome to the callback. invoke takes no id, and the only request
 * parameter is "appID" from the BehaviorContext. A successful ResRouletteList is unwrapped to its
 * result field before it reaches the caller.
 */
package com.zenrovel.renrinex.business.data.behavior.service.roulette.contract

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.service.roulette.response.ResRouletteList
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

class RetrieveList(private val behaviorContext: BehaviorContext) {
    operator fun invoke(response: (result: BehaviorResult<*>) -> Unit) {
        val myResponse = object : BehaviorExecutor.IResponse<ResRouletteList> {
            override fun onFailure(failure: BehaviorExecutor.Failure) {
                response(BehaviorResult.postFailure(failure))
            }

            override fun onSuccess(success: ResRouletteList) {
                response(BehaviorResult.postSuccess(success.result))
            }
        }
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "roulette/games",
            version = "1.1.0",
            method = BehaviorExecutor.Method.GET,
            params = hashMapOf(
                "appID" to behaviorContext.appId
            ),
            responseClass = ResRouletteList::class.java,
            callback = myResponse
        ).execute()
    }
}
