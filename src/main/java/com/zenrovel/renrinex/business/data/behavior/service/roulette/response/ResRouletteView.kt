/*
 * Gson fills this from the reply's JSON.
 */
package com.zenrovel.renrinex.business.data.behavior.service.roulette.response

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

/**
 * One roulette game: its prizes and the participations this user has left today.
 */
class ResRouletteView : BehaviorFactory() {
    val result: Roulette = Roulette()

    /**
     * With all defaults, missing keys keep these values; prizes stays empty when the reply omits
     * it.
     */
    data class Roulette(val rouletteID: String = "", val title: String = "", val prizes: List<String> = emptyList(), val remaining: Int = 0)
}
