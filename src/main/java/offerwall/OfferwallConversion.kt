/*
 * Reports a conversion for an offerwall ad with a POST to "advertising/offerwall/conversion".
 * sendConversion builds the parameters from the device ADID, advertise ID, click ID and service
 * ID, adds any optional device details, and runs a BehaviorExecutor from the shared
 * BehaviorContext. ConversionCallback then gives the caller a BehaviorResult of Unit.
 */
package offerwall

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.basement.response.ResVoid
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

internal class OfferwallConversion(private val behaviorContext: BehaviorContext) {

    fun sendConversion(
        blockServiceId: String,
        deviceAdid: String,
        advertiseId: String,
        clickId: String,
        deviceID: String?,
        deviceNetwork: String?,
        response: (BehaviorResult<Unit>) -> Unit
    ) {
        val params = hashMapOf(
            "deviceADID" to deviceAdid,
            "advertiseID" to advertiseId,
            "clickID" to clickId,
            "blockServiceID" to blockServiceId,
        ).also {
            // Only deviceID and deviceNetwork are optional here, and a null value leaves its key
            // out. Unlike the click request, no model, OS, carrier or verifier metadata is sent.
            deviceID?.let { deviceID -> it["deviceID"] = deviceID }
            deviceNetwork?.let { deviceNetwork -> it["deviceNetwork"] = deviceNetwork }
        }

        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            version = "1.0.0",
            endpoint = "advertising/offerwall/conversion",
            method = BehaviorExecutor.Method.POST,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            params = params,
            responseClass = ResVoid::class.java,
            callback = ConversionCallback(response = response),
        ).execute()
    }

    class ConversionCallback(private val response: (BehaviorResult<Unit>) -> Unit) :
        BehaviorExecutor.IResponse<ResVoid> {

        override fun onFailure(failure: BehaviorExecutor.Failure) {
            response.invoke(BehaviorResult.postFailure(failure))
        }

        /**
         * Success is reported for every parsed response, so the caller learns only whether the
         * executor reached onSuccess or onFailure.
         */
        override fun onSuccess(success: ResVoid) {
            // the result flag is read but not checked
            success.result
            response.invoke(BehaviorResult.postSuccess(Unit))
        }

    }

}
