/*
 * Sends the device ad ID to the backend as a POST to user/deviceADID and reports the outcome
 * through a callback. Each call builds a fresh BehaviorExecutor from the shared BehaviorContext
 * (context, app ID, verifier) with a bearer token type, executes it, and turns the executor's
 * failure or ResVoid success into a BehaviorResult<Unit> for the caller.
 */
package com.zenrovel.renrinex.business.data.behavior.service.user.contract

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.basement.response.ResVoid
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

class PostDeviceAdid(
    private val behaviorContext: BehaviorContext
) {

    operator fun invoke(
        deviceAdid: String,
        response: (BehaviorResult<Unit>) -> Unit,
    ) {
        // The single body field is keyed deviceADID, the same casing the login request uses.
        val map = hashMapOf(
            "deviceADID" to deviceAdid
        )
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "user/deviceADID",
            version = "1.0.0",
            method = BehaviorExecutor.Method.POST,
            params = map,
            responseClass = ResVoid::class.java,
            callback = object : BehaviorExecutor.IResponse<ResVoid> {
                // The executor's failure is passed on unchanged inside postFailure.
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure))
                }

                override fun onSuccess(success: ResVoid) {
                    response.invoke(BehaviorResult.postSuccess(success.result))
                }
            }
        ).execute()
    }
}
