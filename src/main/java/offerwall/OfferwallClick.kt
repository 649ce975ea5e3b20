/*
 * Reports a click on an offerwall ad with a POST to "advertising/offerwall/click" and returns the
 * advertise ID that the service sends back. sendClick builds the parameter map from the required
 * IDs, any device details the caller has, and the verifier's metadata. It then runs a
 * BehaviorExecutor whose ClickCallback turns the reply into a BehaviorResult of
 * BlockOfferwallDto.OfferwallClick for the caller's lambda.
 */
package offerwall

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType
import offerwall.response.ResOfferwallClick

internal class OfferwallClick(private val behaviorContext: BehaviorContext) {

    fun sendClick(
        blockServiceId: String,
        deviceAdid: String,
        advertiseId: String,
        impressionId: String,
        deviceID: String?,
        deviceModel: String?,
        deviceNetwork: String?,
        deviceOS: String?,
        deviceCarrier: String?,
        response: (BehaviorResult<BlockOfferwallDto.OfferwallClick>) -> Unit,
    ) {
        val params = hashMapOf(
            "deviceADID" to deviceAdid,
            "advertiseID" to advertiseId,
            "impressionID" to impressionId,
            "blockServiceID" to blockServiceId,
        ).also {
            // Each optional device field is added only when it is non-null, so a missing value
            // leaves its key out of the request rather than sending a null. For example, passing
            // only deviceOS gives five keys, or six when metadata is present.
            deviceID?.let { deviceID -> it["deviceID"] = deviceID }
            deviceModel?.let { deviceModel -> it["deviceModel"] = deviceModel }
            deviceNetwork?.let { deviceNetwork -> it["deviceNetwork"] = deviceNetwork }
            deviceOS?.let { deviceOS -> it["deviceOS"] = deviceOS }
            deviceCarrier?.let { deviceCarrier -> it["deviceCarrier"] = deviceCarrier }
            // Metadata is read from the shared verifier and attached only when it is non-empty.
            if (behaviorContext.behaviorVerifier.metaData.isNotEmpty()) {
                it["metaData"] = behaviorContext.behaviorVerifier.metaData
            }
        }

        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            version = "1.0.0",
            endpoint = "advertising/offerwall/click",
            method = BehaviorExecutor.Method.POST,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            params = params,
            responseClass = ResOfferwallClick::class.java,
            callback = ClickCallback(response = response),
        ).execute()
    }

    class ClickCallback(private val response: (BehaviorResult<BlockOfferwallDto.OfferwallClick>) -> Unit) :
        BehaviorExecutor.IResponse<ResOfferwallClick> {

        override fun onFailure(failure: BehaviorExecutor.Failure) {
            response.invoke(BehaviorResult.postFailure(failure))
        }

        override fun onSuccess(success: ResOfferwallClick) {
            val advertiseId =
                (success.data.responseOfferwallClickInfo?._advertiseID.getOrDefault(""))
            // A reply without a usable advertise ID, including the empty-string default given to
            // getOrDefault, is reported as a DataParseFailure even though the request itself
            // succeeded. The return keeps postSuccess from also firing.
            if (advertiseId.isEmpty()) {
                response.invoke(BehaviorResult.postFailure(DataParseFailure))
                return
            }
            response.invoke(
                BehaviorResult.postSuccess(
                    BlockOfferwallDto.OfferwallClick(
                        advertiseID = advertiseId
                    )
                )
            )
        }

    }

}
