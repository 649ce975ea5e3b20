/*
 * Adapts the executor's callback for the PUT click report to the caller's lambda, passing Unit on
 * success and the executor's Failure otherwise.
 */
package app.behavior

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.basement.response.ResVoid

internal class RewardCpcClickCallback(private val response: (BehaviorResult<Unit>) -> Unit) :
    BehaviorExecutor.IResponse<ResVoid> {

    /**
     * The ResVoid body holds nothing for the caller, so only Unit is posted.
     */
    override fun onSuccess(success: ResVoid) {
        response.invoke(BehaviorResult.postSuccess(success = Unit))
    }

    override fun onFailure(failure: BehaviorExecutor.Failure) {
        response.invoke(BehaviorResult.postFailure(failure))
    }
}
