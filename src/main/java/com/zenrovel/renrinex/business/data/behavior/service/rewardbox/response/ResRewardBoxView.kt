/*
 * Gson fills this from the reply's JSON.
 */
package com.zenrovel.renrinex.business.data.behavior.service.rewardbox.response

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

/**
 * One reward box: its reward, and whether this user has opened it.
 */
class ResRewardBoxView : BehaviorFactory() {
    val result: RewardBox = RewardBox()

    /**
     * With all defaults, Kotlin adds a no-argument constructor, so missing keys keep these values.
     */
    data class RewardBox(val boxID: String = "", val title: String = "", val reward: Int = 0, val opened: Boolean = false)
}
