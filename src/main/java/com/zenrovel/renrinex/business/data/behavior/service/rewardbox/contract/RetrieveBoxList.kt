/*
 * Lists reward boxes for the context's app with a bearer-authenticated GET on rewardbox/list. The
 * list can be narrowed to chosen box IDs.
 */
package com.zenrovel.renrinex.business.data.behavior.service.rewardbox.contract

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorExecutor
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorResult
import com.zenrovel.renrinex.business.data.behavior.service.rewardbox.response.ResRewardBoxList
import com.zenrovel.renrinex.domain.model.basement.entity.BlockTokenType

class RetrieveBoxList(private val behaviorContext: BehaviorContext) {

    /**
     * boxId defaults to null, and a null or empty list both leave out the boxID param, so the
     * request carries only appID.
     */
    operator fun invoke(boxId: List<String>? = null, response: (result: BehaviorResult<Any>) -> Unit) {
        BehaviorExecutor(
            context = behaviorContext.context,
            appId = behaviorContext.appId,
            behaviorVerifier = behaviorContext.behaviorVerifier,
            tokenType = BlockTokenType.BEARER,
            method = BehaviorExecutor.Method.GET,
            endpoint = "rewardbox/list",
            version = "1.0.0",
            params = hashMapOf("appID" to behaviorContext.appId).apply {
                // The IDs are joined with commas, so listOf("a","b") is sent as boxID=a,b.
                if (!boxId.isNullOrEmpty()) {
                    put("boxID", boxId.joinToString(","))
                }
            },
            responseClass = ResRewardBoxList::class.java,
            callback = object : BehaviorExecutor.IResponse<ResRewardBoxList> {
                override fun onSuccess(success: ResRewardBoxList) {
                    // The success value is typed Any, so callers cast it to the type that
                    // ResRewardBoxList provides.
                    response(BehaviorResult.postSuccess(success.result))
                }

                override fun onFailure(failure: BehaviorExecutor.Failure) {
                    // The failure goes to the callback unchanged and is not thrown.
                    response(BehaviorResult.postFailure(failure))
                }
            }
        ).execute()
    }

}
