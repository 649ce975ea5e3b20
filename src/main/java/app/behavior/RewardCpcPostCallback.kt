/*
 * Forwards the executor's result for the reward CPC POST to the caller's lambda, wrapping the
 * parsed RewardCpcPostResponse on success and the Failure otherwise.
 */
package app.behavior

import app.response.RewardCpcPostResponse

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult

internal class RewardCpcPostCallback(private val response: (BehaviorResult<RewardCpcPostResponse>) -> Unit) :
    BehaviorExecutor.IResponse<RewardCpcPostResponse> {

    /**
     * The parsed body is passed through unchanged as the success value.
     */
    override fun onSuccess(success: RewardCpcPostResponse) {
        response.invoke(
            BehaviorResult.postSuccess(
                success = success
            )
        )
    }

    override fun onFailure(failure: BehaviorExecutor.Failure) {
        response.invoke(BehaviorResult.postFailure(failure))
    }
}
