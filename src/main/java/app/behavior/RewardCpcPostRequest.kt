/*
 * Registers a reward CPC for a device by POSTing to advertising/rewardCPC with bearer
 * authentication; the parsed RewardCpcPostResponse or a failure arrives through
 * RewardCpcPostCallback.
 */
package app.behavior

import app.response.RewardCpcPostResponse

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

internal class RewardCpcPostRequest(private val behaviorContext: BehaviorContext) {

    fun postRewardCpc(blockServiceId: String, deviceAdid: String, cpcId: String, response: (BehaviorResult<RewardCpcPostResponse>) -> Unit)
    {
        // Built as a mutable map so the optional metaData entry can be added after the three
        // required keys.
        val parameterContent = hashMapOf(
                "cpcID" to cpcId,
                "deviceADID" to deviceAdid,
                "blockServiceID" to blockServiceId
        )

        // metaData is sent only when the verifier holds a non-empty value; an empty one is left
        // out of the request entirely rather than sent as a blank field.
        if (behaviorContext.behaviorVerifier.metaData.isNotEmpty()) {
            parameterContent.put("metaData",behaviorContext.behaviorVerifier.metaData)
        }


        BehaviorExecutor(
            context = behaviorContext.context, appId = behaviorContext.appId,
            tokenType = BlockTokenType.BEARER, behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "advertising/rewardCPC", version = "1.2.0",
            method = BehaviorExecutor.Method.POST,
            params = parameterContent,
            responseClass = RewardCpcPostResponse::class.java,

            callback = RewardCpcPostCallback(response)
        ).execute()
    }
}
