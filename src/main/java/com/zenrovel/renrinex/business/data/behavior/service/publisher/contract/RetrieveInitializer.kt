/*
 * Calls the app/initialize endpoint with the publisher ID, app key and an advertising ID, then
 * reports the parsed PublisherData or the failure through a callback. No value is returned, so
 * callers get the outcome only through the callback.
 */
package com.zenrovel.renrinex.business.data.behavior.service.publisher.contract

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.service.publisher.response.ResPublisher
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType
import com.zenrovel.renrinex.domain.model.publisher.entity.PublisherData

class RetrieveInitializer(private val behaviorContext: BehaviorContext) {

    operator fun invoke(
        publisherID: String,
        publisherAppKey: String,
        publisherAAID: String,
        response: (result: BehaviorResult<PublisherData>) -> Unit
    ) {
        // This GET uses BlockTokenType.NONE, so no bearer token is set for it. The publisherAAID
        // argument goes out under the key deviceADID.
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            tokenType = BlockTokenType.NONE,
            method = BehaviorExecutor.Method.GET,
            endpoint = "app/initialize",
            version = "1.0.0",
            params = hashMapOf(
                "publisherID" to publisherID,
                "publisherAppKey" to publisherAppKey,
                "deviceADID" to publisherAAID
            ),
            responseClass = ResPublisher::class.java,
            callback = object : BehaviorExecutor.IResponse<ResPublisher> {
                override fun onSuccess(success: ResPublisher) {
                    // Passes on the PublisherData that ResPublisher built from the response body,
                    // wrapped as a success result.
                    response(BehaviorResult.postSuccess(success.result))
                }

                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    // The executor's failure object is forwarded unchanged, wrapped as a failure
                    // result.
                    response(BehaviorResult.postFailure(failure))
                }
            }
        ).execute()
    }

}
