package offerwall

/**
 * What the offerwall calls hand to their callers.
 */
object BlockOfferwallDto {

    data class OfferwallTab(val tabID: String, val name: String)

    data class OfferwallItem(val advertiseID: String, val tabID: String, val title: String, val reward: Int)

    data class OfferwallList(val noIDFA: Boolean, val items: List<OfferwallItem>)

    data class OfferwallAvailable(val available: Boolean)

    data class OfferwallClick(val advertiseID: String)
}
