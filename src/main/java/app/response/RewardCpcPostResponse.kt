/*
 * Gson fills this from the reply's JSON; a key the reply lacks keeps its default.
 */
package app.response

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

/**
 * A registered reward CPC: the click ID to report the click with, where the click leads, and the
 * reward it gives.
 */
class RewardCpcPostResponse : BehaviorFactory() {
    val clickID: String = ""
    val landingURL: String = ""
    val reward: Int = 0
}
