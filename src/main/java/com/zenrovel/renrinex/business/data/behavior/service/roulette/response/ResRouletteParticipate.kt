/*
 * Gson fills this from the reply's JSON.
 */
package com.zenrovel.renrinex.business.data.behavior.service.roulette.response

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

/**
 * A participation: the prize the roulette gave and the participations left today.
 */
class ResRouletteParticipate : BehaviorFactory() {
    val result: Participation = Participation()

    /**
     * With all defaults, missing keys keep these values, so a reply without remaining reads as 0
     * participations left.
     */
    data class Participation(val participateID: String = "", val rouletteID: String = "", val prize: String = "", val reward: Int = 0, val remaining: Int = 0)
}
