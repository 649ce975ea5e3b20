/*
 * Gson fills this from the reply's JSON; a missing items key leaves an empty list.
 */
package app.response

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

/**
 * The reward CPCs registered for a device, and whether each has been clicked.
 */
class RewardCpcStatusResponse : BehaviorFactory() {
    val items: List<Item> = emptyList()

    /**
     * Every parameter has a default, so Kotlin adds a no-argument constructor, and Gson keeps
     * these defaults for keys the reply lacks.
     */
    data class Item(val cpcID: String = "", val clickID: String = "", val clicked: Boolean = false, val reward: Int = 0)
}
