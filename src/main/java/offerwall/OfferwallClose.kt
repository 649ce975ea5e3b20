/*
 * Tells the service that an offerwall ad was closed, with a POST to "advertising/offerwall/close"
 * that carries only the advertise ID. sendClose builds and runs a BehaviorExecutor from the shared
 * BehaviorContext, and CloseCallback passes the outcome to the caller's lambda as a BehaviorResult
 * of Unit.
 */
package offerwall

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.basement.response.ResVoid
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

internal class OfferwallClose(private val behaviorContext: BehaviorContext) {

    /**
     * Unlike the click and conversion calls, no device ID or service ID is sent.
     */
    fun sendClose(advertiseId: String, response: (BehaviorResult<Unit>) -> Unit) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            version = "1.0.0",
            endpoint = "advertising/offerwall/close",
            method = BehaviorExecutor.Method.POST,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            params = hashMapOf(
                "advertiseID" to advertiseId
            ),
            responseClass = ResVoid::class.java,
            callback = CloseCallback(response = response)
        ).execute()
    }

    class CloseCallback(private val response: (BehaviorResult<Unit>) -> Unit) :
        BehaviorExecutor.IResponse<ResVoid> {

        override fun onFailure(failure: BehaviorExecutor.Failure) {
            response.invoke(BehaviorResult.postFailure(failure))
        }

        /**
         * Any parsed response counts as success; the caller gets a failed result only through
         * onFailure, which the executor drives.
         */
        override fun onSuccess(success: ResVoid) {
            // the result flag is read but not checked
            success.result
            response.invoke(BehaviorResult.postSuccess(Unit))
        }

    }

}
