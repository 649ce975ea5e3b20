/*
 * Holds the reward box calls for one BehaviorContext. Each call is created lazily on first access
 * and cached afterwards.
 */
package com.zenrovel.renrinex.business.data.behavior.service.rewardbox

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.service.rewardbox.contract.PostOpen
import com.zenrovel.renrinex.business.data.behavior.service.rewardbox.contract.RetrieveBox
import com.zenrovel.renrinex.business.data.behavior.service.rewardbox.contract.RetrieveBoxList

object RewardBoxDataBehavior {

    class RewardBox(private val behaviorContext: BehaviorContext) {

        /**
         * All three calls share this behaviorContext, so they use the same appId, context and
         * verifier.
         */
        val postOpen: PostOpen by lazy { PostOpen(behaviorContext = behaviorContext) }
        val retrieveBox: RetrieveBox by lazy { RetrieveBox(behaviorContext = behaviorContext) }
        val retrieveBoxList: RetrieveBoxList by lazy { RetrieveBoxList(behaviorContext = behaviorContext) }

    }

}
