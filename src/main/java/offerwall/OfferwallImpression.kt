/*
 * Records that an offerwall ad was shown, with a POST to "advertising/offerwall/impression" that
 * carries the advertise ID and the service ID. sendImpression runs a BehaviorExecutor built from
 * the shared BehaviorContext. ImpressionCallback checks the reply before giving the caller a
 * BehaviorResult of Unit.
 */
package offerwall

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType
import offerwall.response.ResOfferwallImpression

internal class OfferwallImpression(private val behaviorContext: BehaviorContext) {

    fun sendImpression(
        blockServiceId: String,
        advertiseId: String,
        response: (BehaviorResult<Unit>) -> Unit
    ) {
        val params = hashMapOf(
            "advertiseID" to advertiseId,
            "blockServiceID" to blockServiceId,
        )

        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            version = "1.0.0",
            endpoint = "advertising/offerwall/impression",
            method = BehaviorExecutor.Method.POST,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            params = params,
            responseClass = ResOfferwallImpression::class.java,
            callback = ImpressionCallback(response = response)
        ).execute()
    }

    class ImpressionCallback(private val response: (BehaviorResult<Unit>) -> Unit) :
        BehaviorExecutor.IResponse<ResOfferwallImpression> {

        override fun onFailure(failure: BehaviorExecutor.Failure) {
            response.invoke(BehaviorResult.postFailure(failure))
        }

        override fun onSuccess(success: ResOfferwallImpression) {
            // The advertise ID in the reply serves only to confirm that the reply was parsed. It
            // is not compared with the advertiseId that was sent, and it is not passed on.
            val impressionResult =
                (success.data.responseOfferwallImpression?._advertiseID.getOrDefault(""))
            // An empty ID, including the empty-string default given to getOrDefault, becomes a
            // DataParseFailure, and the early return prevents a second callback.
            if (impressionResult.isEmpty()) {
                response.invoke(BehaviorResult.postFailure(DataParseFailure))
                return
            }
            response.invoke(BehaviorResult.postSuccess(Unit))
        }

    }

}
