/*
 * Gson fills this from the reply's JSON.
 */
package com.zenrovel.renrinex.business.data.behavior.service.support.response.contact

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

/**
 * This user's contact-reward claims.
 */
class ResContactRewardList : BehaviorFactory() {
    val result: List<ContactReward> = emptyList()

    /**
     * state is kept as the Int the reply gives; missing keys keep these defaults.
     */
    data class ContactReward(val contactID: String = "", val advertiseID: String = "", val title: String = "", val contents: String = "", val state: Int = 0)
}
