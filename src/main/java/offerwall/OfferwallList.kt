/*
 * Fetches the list of offerwall items with a GET to "advertising/offerwalls", using request
 * version 1.2.0 where the other offerwall calls use 1.0.0. requestOfferwalls sends the service ID
 * and an optional tab ID through a BehaviorExecutor built from the shared BehaviorContext.
 * ListCallback maps the response into BlockOfferwallDto.OfferwallList for the caller's lambda.
 */
package offerwall

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType
import offerwall.response.ResOfferwallList

internal class OfferwallList(private val behaviorContext: BehaviorContext) {

    fun requestOfferwalls(
        blockServiceId: String,
        tabID: String?,
        response: (BehaviorResult<BlockOfferwallDto.OfferwallList>) -> Unit
    ) {
        val param = hashMapOf("blockServiceID" to blockServiceId)
        // A null tabID leaves its key out, so the request then carries only blockServiceID.
        tabID?.let {
            param["tabID"] = tabID
        }
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            version = "1.2.0",
            endpoint = "advertising/offerwalls",
            method = BehaviorExecutor.Method.GET,
            tokenType = BlockTokenType.BEARER,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            params = param,
            responseClass = ResOfferwallList::class.java,
            callback = ListCallback(response = response),
        ).execute()
    }

    class ListCallback(private val response: (BehaviorResult<BlockOfferwallDto.OfferwallList>) -> Unit) :
        BehaviorExecutor.IResponse<ResOfferwallList> {
        override fun onFailure(failure: BehaviorExecutor.Failure) {
            response.invoke(BehaviorResult.postFailure(failure))
        }

        override fun onSuccess(success: ResOfferwallList) {
            // Each raw item is converted with its own transform() through transforms. noIDFA
            // passes false to getOrDefault as its fallback for when the flag or its container is
            // missing.
            val offerwallResult = BlockOfferwallDto.OfferwallList(
                noIDFA = success.data.responseOfferwalls?._noIDFA.getOrDefault(false)!!,
                items = success.data.responseOfferwalls?._items.transforms { item ->
                    item.transform()
                }
            )
            response.invoke(BehaviorResult.postSuccess(offerwallResult))
        }
    }

}
