/*
 * Reports a reward CPC click with a bearer-authenticated PUT to advertising/rewardCPC, the
 * endpoint and version the POST and GET requests also use; the outcome reaches the caller only
 * through RewardCpcClickCallback.
 */
package app.behavior

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.basement.response.ResVoid
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

internal class RewardCpcClickRequest(private val behaviorContext: BehaviorContext) {

    fun putRewardCpcClick(blockServiceId: String , clickId: String , response: (BehaviorResult<Unit>) -> Unit)
    {
        // A new executor is built for every call and run at once; its return value is not used, so
        // the response lambda is the only way to learn the result.
        BehaviorExecutor(
            context = behaviorContext.context, appId = behaviorContext.appId,
            tokenType = BlockTokenType.BEARER, behaviorVerifier = behaviorContext.behaviorVerifier,
            endpoint = "advertising/rewardCPC", version = "1.2.0",
            method = BehaviorExecutor.Method.PUT,
            params = hashMapOf(
                "clickID" to clickId,
                "blockServiceID" to blockServiceId
            ),
            responseClass = ResVoid::class.java,
            callback = RewardCpcClickCallback(response)
        ).execute()
    }
}
