/*
 * Sends a contact-reward request by POST to "support/contact/reward" (version 1.1.0) with a bearer
 * token type. invoke builds a parameter map from its arguments and passes it, with the shared
 * BehaviorContext values, to a BehaviorExecutor, which it starts with execute(). Each executor
 * callback becomes one BehaviorResult for the caller's lambda.
 */
package com.zenrovel.renrinex.business.data.behavior.service.support.contract.contact

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.basement.response.ResVoid
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

internal class PostContactReward(
    private val behaviorContext: BehaviorContext
) {

    /**
     * Only advertiseId and deviceAdid are required; every other argument defaults to null and is
     * sent only when given.
     */
    operator fun invoke(
        contactId: String? = null,
        advertiseId: String,
        title: String? = null,
        contents: String? = null,
        state: Int? = null,
        resultMsgType: Int? = null,
        deviceId: String? = null,
        deviceAdid: String,
        phone: String? = null,
        userName: String? = null,
        response: (BehaviorResult<Unit>) -> Unit,
    ) {
        // The map is typed String to Any, which cannot hold null, so it starts with just the two
        // required values.
        val parameters = hashMapOf<String, Any>(
            "advertiseID" to advertiseId,
            "deviceADID" to deviceAdid,
        )
        // Each optional value is added under its key only when non-null; for example contactId =
        // null with title = "Hi" gives advertiseID, deviceADID and title, but no contactID.
        contactId?.let { parameters["contactID"] = it }
        title?.let { parameters["title"] = it }
        contents?.let { parameters["contents"] = it }
        state?.let { parameters["state"] = it }
        resultMsgType?.let { parameters["resultMsgType"] = it }
        deviceId?.let { parameters["deviceID"] = it }
        phone?.let { parameters["phone"] = it }
        userName?.let { parameters["userName"] = it }

        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "support/contact/reward",
            version = "1.1.0",
            method = BehaviorExecutor.Method.POST,
            params = parameters,
            responseClass = ResVoid::class.java,
            callback = object : BehaviorExecutor.IResponse<ResVoid> {
                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    response.invoke(BehaviorResult.postFailure(failure))
                }

                override fun onSuccess(success: ResVoid) {
                    // Only the result field of ResVoid is forwarded, so the lambda gets a
                    // BehaviorResult<Unit> rather than the response wrapper.
                    response.invoke(BehaviorResult.postSuccess(success.result))
                }
            }
        ).execute()
    }
}
