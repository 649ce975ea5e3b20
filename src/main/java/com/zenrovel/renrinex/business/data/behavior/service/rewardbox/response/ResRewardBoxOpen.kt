/*
 * Gson fills this from the reply's JSON.
 */
package com.zenrovel.renrinex.business.data.behavior.service.rewardbox.response

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

/**
 * The box just opened, with the reward it gave.
 */
class ResRewardBoxOpen : BehaviorFactory() {
    /**
     * A reply without result keeps a RewardBox made of defaults.
     */
    val result: ResRewardBoxView.RewardBox = ResRewardBoxView.RewardBox()
}
