/*
 * Holds a list of roulettes in the Roulette shape of ResRouletteView.
 */
package com.zenrovel.renrinex.business.data.behavior.service.roulette.response

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

class ResRouletteList : BehaviorFactory() {
    /**
     * A reply without result leaves an empty list.
     */
    val result: List<ResRouletteView.Roulette> = emptyList()
}
