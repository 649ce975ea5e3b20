/*
 * Gson fills this from the reply's JSON.
 */
package com.zenrovel.renrinex.business.data.behavior.service.roulette.response

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

/**
 * The users ranked by the rewards they won, each with their ranking message.
 */
class ResRankingList : BehaviorFactory() {
    val result: List<Ranking> = emptyList()

    /**
     * With all defaults, Gson keeps these values for missing keys; rank stays 0 when the reply
     * omits it.
     */
    data class Ranking(val rank: Int = 0, val appUserID: String = "", val reward: Int = 0, val message: String = "")
}
