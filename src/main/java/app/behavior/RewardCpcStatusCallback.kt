/*
 * Passes the outcome of the reward CPC status GET to the caller's lambda, as the parsed
 * RewardCpcStatusResponse on success or the executor's Failure.
 */
package app.behavior

import app.response.RewardCpcStatusResponse

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult

internal class RewardCpcStatusCallback(private val response: (BehaviorResult<RewardCpcStatusResponse>) -> Unit) :
    BehaviorExecutor.IResponse<RewardCpcStatusResponse> {

    override fun onSuccess(success: RewardCpcStatusResponse) {
        response.invoke(
            BehaviorResult.postSuccess(
                success = success
            )
        )
    }

    /**
     * The failure is forwarded as is, so the caller sees the executor's own failure details.
     */
    override fun onFailure(failure: BehaviorExecutor.Failure) {
        response.invoke(BehaviorResult.postFailure(failure))
    }
}
