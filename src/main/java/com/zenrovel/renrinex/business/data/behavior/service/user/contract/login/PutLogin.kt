/*
 * Logs a user in with a PUT to user/login/renriNex and returns the server's login result through a
 * callback. Unlike PostDeviceAdid, PostVerifyAge and PutMe, it uses the BASIC token type. The
 * request body repeats the context's app ID alongside the user ID, device ad ID, gender and birth
 * date. The executor's failure is passed on, and on success the result field of ResLogin is
 * wrapped as a BehaviorResult<UserLoginResult>.
 */
package com.zenrovel.renrinex.business.data.behavior.service.user.contract.login

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.service.user.response.login.ResLogin
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

class PutLogin(
    private val behaviorContext: BehaviorContext
) {

    operator fun invoke(
        appUserId: String,
        deviceAdid: String = "",
        gender: String,
        birthDate: String,
        response: (BehaviorResult<UserLoginResult>) -> Unit,
    ) {
        // The deviceADID key is always included, taking the parameter's default when the caller
        // omits it, while gender and birthDate are required strings.
        val map = hashMapOf(
            "appID" to behaviorContext.appId,
            "appUserID" to appUserId,
            "deviceADID" to deviceAdid,
            "gender" to gender,
            "birthDate" to birthDate
        )
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockTokenType.BASIC,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "user/login/renriNex",
            version = "1.0.0",
            method = BehaviorExecutor.Method.PUT,
            params = map,
            responseClass = ResLogin::class.java,
            callback = object : BehaviorExecutor.IResponse<ResLogin> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure))
                }

                override fun onSuccess(success: ResLogin) {
                    response.invoke(BehaviorResult.postSuccess(success.result))
                }
            }
        ).execute()
    }
}
