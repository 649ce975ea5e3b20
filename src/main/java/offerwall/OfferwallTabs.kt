/*
 * Loads the offerwall tab definitions for the current app with a GET to
 * "advertising/offerwall/tabs". requestTabs sends the app ID from the shared BehaviorContext as a
 * parameter and runs a BehaviorExecutor. TabsCallback converts each returned tab item with
 * transform() and passes the list to the caller's lambda as a BehaviorResult.
 */
package offerwall

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType
import offerwall.response.ResOfferwallTabs

internal class OfferwallTabs(private val behaviorContext: BehaviorContext) {

    fun requestTabs(response: (BehaviorResult<List<BlockOfferwallDto.OfferwallTab>>) -> Unit) {
        // The app ID is sent twice: as the appID query parameter and as the executor's appId
        // argument.
        val param = hashMapOf(
            "appID" to behaviorContext.appId
        )
        // This is the only offerwall call here that uses the BASIC token type rather than BEARER.
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            version = "1.0.0",
            endpoint = "advertising/offerwall/tabs",
            method = BehaviorExecutor.Method.GET,
            tokenType = BlockTokenType.BASIC,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            params = param,
            responseClass = ResOfferwallTabs::class.java,
            callback = TabsCallback(response = response),
        ).execute()
    }

    class TabsCallback(private val response: (BehaviorResult<List<BlockOfferwallDto.OfferwallTab>>) -> Unit) :
        BehaviorExecutor.IResponse<ResOfferwallTabs> {
        override fun onFailure(failure: BehaviorExecutor.Failure) {
            response.invoke(BehaviorResult.postFailure(failure))
        }

        override fun onSuccess(success: ResOfferwallTabs) {
            val tabsResult =
                success.data.responseOfferwallTabs?._items.transforms { tabItem -> tabItem.transform() }
            response.invoke(BehaviorResult.postSuccess(tabsResult))
        }
    }

}
