/*
 * Updates user profile fields with a PUT to user/me, sending only the gender and birth date values
 * the caller provides. Each call builds a bearer-token BehaviorExecutor from the shared
 * BehaviorContext, executes it, and maps the executor's failure or ResVoid success into a
 * BehaviorResult<Unit> for the response callback.
 */
package com.zenrovel.renrinex.business.data.behavior.service.user.contract

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.basement.response.ResVoid
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

class PutMe(
    private val behaviorContext: BehaviorContext
) {

    /**
     * Both fields default to null, so callers name only what they change; gender is an Int here,
     * unlike the String that PutLogin takes.
     */
    operator fun invoke(
        gender: Int? = null,
        birthDate: String? = null,
        response: (BehaviorResult<Unit>) -> Unit,
    ) {
        // only the supplied fields are sent
        val map = HashMap<String, Any>().apply {
            // If both arguments are null the map stays empty and the PUT is still sent with no
            // fields.
            gender?.let {
                this["gender"] = it
            }
            birthDate?.let {
                this["birthDate"] = it
            }
        }
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "user/me",
            version = "1.0.0",
            method = BehaviorExecutor.Method.PUT,
            params = map,
            responseClass = ResVoid::class.java,
            callback = object : BehaviorExecutor.IResponse<ResVoid> {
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
