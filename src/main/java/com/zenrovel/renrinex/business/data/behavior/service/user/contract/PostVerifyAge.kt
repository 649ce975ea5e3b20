/*
 * Submits the user's birth date as a POST to user/age and hands the outcome to a callback. Each
 * call builds a BehaviorExecutor from the shared BehaviorContext with a bearer token type,
 * executes it, and converts the executor's failure or ResVoid success into a BehaviorResult<Unit>.
 */
package com.zenrovel.renrinex.business.data.behavior.service.user.contract

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.basement.response.ResVoid
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

class PostVerifyAge(
    private val behaviorContext: BehaviorContext
) {

    /**
     * birthDate is sent exactly as given; no format check happens here, so any parsing rules lie
     * with the caller or the server.
     */
    operator fun invoke(
        birthDate: String,
        response: (BehaviorResult<Unit>) -> Unit,
    ) {
        val map = hashMapOf(
            "birthDate" to birthDate
        )
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "user/age",
            version = "1.0.0",
            method = BehaviorExecutor.Method.POST,
            params = map,
            responseClass = ResVoid::class.java,
            callback = object : BehaviorExecutor.IResponse<ResVoid> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure))
                }

                // Only the result field of the ResVoid body reaches the caller.
                override fun onSuccess(success: ResVoid) {
                    response.invoke(BehaviorResult.postSuccess(success.result))
                }
            }
        ).execute()
    }
}
