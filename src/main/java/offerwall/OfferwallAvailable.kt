/*
 * Asks the "advertising/offerwalls/available" endpoint, with a GET, whether offerwalls can be
 * shown, and reports a yes/no answer. requestAvailable builds the query parameters and hands them
 * to a one-shot BehaviorExecutor, together with the app ID and verifier from the shared
 * BehaviorContext. AvailableCallback turns the executor's outcome into a BehaviorResult carrying
 * BlockOfferwallDto.OfferwallAvailable and passes it to the caller's lambda.
 */
package offerwall

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType
import offerwall.response.ResOfferwallAvailable

internal class OfferwallAvailable(private val behaviorContext: BehaviorContext) {

    fun requestAvailable(
        blockServiceId: String,
        deviceAdid: String,
        response: (BehaviorResult<BlockOfferwallDto.OfferwallAvailable>) -> Unit
    ) {
        // The service ID goes under the key "serviceID" here, while the other offerwall calls send
        // it as "blockServiceID".
        val params = hashMapOf(
            "deviceADID" to deviceAdid,
            "serviceID" to blockServiceId,
        )

        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            version = "1.0.0",
            endpoint = "advertising/offerwalls/available",
            method = BehaviorExecutor.Method.GET,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            params = params,
            responseClass = ResOfferwallAvailable::class.java,
            callback = AvailableCallback(response = response),
        ).execute()
    }

    class AvailableCallback(private val response: (BehaviorResult<BlockOfferwallDto.OfferwallAvailable>) -> Unit) :
        BehaviorExecutor.IResponse<ResOfferwallAvailable> {
        override fun onFailure(failure: BehaviorExecutor.Failure) {
            response.invoke(BehaviorResult.postFailure(failure))
        }

        override fun onSuccess(success: ResOfferwallAvailable) {
            // Only an explicit true gives available = true; a null or false flag gives false,
            // whether the field was absent from the payload or not.
            val enable = success.data.responseOfferwallAvailable?._result.getOrDefault(false)
            val availableResult = BlockOfferwallDto.OfferwallAvailable(
                available = (enable == true)
            )
            response.invoke(BehaviorResult.postSuccess(availableResult))
        }

    }

}
