/*
 * Groups the roulette request objects behind one holder that gives each of them the same
 * BehaviorContext. A Roulette instance builds a request object only when its property is first
 * read, and returns that same object on later reads. The contracts keep no per-call state, so one
 * instance can serve repeated calls.
 */
package com.zenrovel.renrinex.business.data.behavior.service.roulette

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorContext
import com.zenrovel.renrinex.business.data.behavior.service.roulette.contract.PostParticipate
import com.zenrovel.renrinex.business.data.behavior.service.roulette.contract.PostRankingMessage
import com.zenrovel.renrinex.business.data.behavior.service.roulette.contract.Retrieve
import com.zenrovel.renrinex.business.data.behavior.service.roulette.contract.RetrieveList
import com.zenrovel.renrinex.business.data.behavior.service.roulette.contract.RetrieveRankingList

object RouletteDataBehavior {

    /**
     * The behaviorContext parameter is captured by the lazy initializers, not stored as a
     * property.
     */
    class Roulette(behaviorContext: BehaviorContext) {

        val postParticipate: PostParticipate by lazy {
            PostParticipate(behaviorContext)
        }

        val retrieveList: RetrieveList by lazy {
            RetrieveList(behaviorContext)
        }

        val retrieve: Retrieve by lazy {
            Retrieve(behaviorContext)
        }

        val postRankingMessage: PostRankingMessage by lazy {
            PostRankingMessage(behaviorContext)
        }

        val retrieveRankingList: RetrieveRankingList by lazy {
            RetrieveRankingList(behaviorContext)
        }
    }
}
