/*
 * Fetches a single roulette game by id with a bearer-authenticated GET to "roulette/game" and
 * passes the outcome to the callback. The adapter maps executor failures to
 * BehaviorResult.postFailure and maps a successful ResRouletteView to postSuccess carrying only
 * its result field.
 */
package com.zenrovel.renrinex.business.data.behavior.service.roulette.contract

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.service.roulette.response.ResRouletteView
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

class Retrieve(private val behaviorContext: BehaviorContext) {
    operator fun invoke(rouletteId: String, response: (result: BehaviorResult<*>) -> Unit) {
        val myResponse = object : BehaviorExecutor.IResponse<ResRouletteView> {
            override fun onFailure(failure: BehaviorExecutor.Failure) {
                response(BehaviorResult.postFailure(failure))
            }

            override fun onSuccess(success: ResRouletteView) {
                response(BehaviorResult.postSuccess(success.result))
            }
        }
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "roulette/game",
            version = "1.0.0",
            method = BehaviorExecutor.Method.GET,
            params = hashMapOf(
                "appID" to behaviorContext.appId,
                "rouletteID" to rouletteId
            ),
            responseClass = ResRouletteView::class.java,
            callback = myResponse
        ).execute()
    }
}
