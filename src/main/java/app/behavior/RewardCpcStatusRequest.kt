/*
 * Queries reward CPC status for a device and block service with a bearer-authenticated GET to
 * advertising/rewardCPC, delivering the parsed RewardCpcStatusResponse through
 * RewardCpcStatusCallback.
 */
package app.behavior

import app.response.RewardCpcStatusResponse

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

internal class RewardCpcStatusRequest(private val behaviorContext: BehaviorContext) {

    fun getRewardCpcStatus(blockServiceId: String, deviceAdid: String, response: (BehaviorResult<RewardCpcStatusResponse>) -> Unit)
    {
        // Unlike the POST, no metaData is added; only the device ADID and block service ID go into
        // the params, and a new executor runs for each call.
        BehaviorExecutor(
            context = behaviorContext.context, appId = behaviorContext.appId,
            tokenType = BlockTokenType.BEARER, behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "advertising/rewardCPC", version = "1.2.0",
            method = BehaviorExecutor.Method.GET,
            params = hashMapOf(
                "deviceADID" to deviceAdid,
                "blockServiceID" to blockServiceId
            ),
            responseClass = RewardCpcStatusResponse::class.java,

            callback = RewardCpcStatusCallback(response)
        ).execute()
    }
}
