/*
 * Holds a list of reward boxes, each read into the RewardBox shape of ResRewardBoxView.
 */
package com.zenrovel.renrinex.business.data.behavior.service.rewardbox.response

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

class ResRewardBoxList : BehaviorFactory() {
    /**
     * A reply without result leaves an empty list.
     */
    val result: List<ResRewardBoxView.RewardBox> = emptyList()
}
