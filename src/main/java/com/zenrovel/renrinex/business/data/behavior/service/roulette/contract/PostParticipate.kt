/*
 * Sends a bearer-authenticated POST to "roulette/participate" for one roulette and reports the
 * outcome through the caller's callback. invoke wraps the callback in a BehaviorExecutor.IResponse
 * adapter, builds a BehaviorExecutor from the shared BehaviorContext settings, and runs it with
 * execute.
 */
package com.zenrovel.renrinex.business.data.behavior.service.roulette.contract

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.service.roulette.response.ResRouletteParticipate
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

class PostParticipate(private val behaviorContext: BehaviorContext) {
    operator fun invoke(rouletteId: String, response: (result: BehaviorResult<*>) -> Unit) {
        // The adapter turns executor failures into BehaviorResult.postFailure and unwraps the
        // result field of a successful ResRouletteParticipate into BehaviorResult.postSuccess, so
        // callers never see the response wrapper.
        val myResponse = object : BehaviorExecutor.IResponse<ResRouletteParticipate> {
            override fun onFailure(failure: BehaviorExecutor.Failure) {
                response(BehaviorResult.postFailure(failure))
            }

            override fun onSuccess(success: ResRouletteParticipate) {
                response(BehaviorResult.postSuccess(success.result))
            }
        }
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "roulette/participate",
            version = "1.0.0",
            method = BehaviorExecutor.Method.POST,
            params = hashMapOf(
                "rouletteID" to rouletteId
            ).apply {
                // metaData is attached only when the verifier holds some, so with empty metadata
                // the body carries just "rouletteID".
                if (behaviorContext.behaviorVerifier.metaData.isNotEmpty()) {
                    put("metaData", behaviorContext.behaviorVerifier.metaData)
                }
            },
            responseClass = ResRouletteParticipate::class.java,
            callback = myResponse
        ).execute()
    }
}
