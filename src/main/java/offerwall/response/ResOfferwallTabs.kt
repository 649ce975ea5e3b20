package offerwall.response

import com.google.gson.annotations.SerializedName
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory
import offerwall.BlockOfferwallDto
import offerwall.getOrDefault

class ResOfferwallTabs : BehaviorFactory() {
    val data: Data = Data()

    class Data(@field:SerializedName("offerwallTabs") val responseOfferwallTabs: Tabs? = null)

    class Tabs(@field:SerializedName("items") val _items: List<TabItem>? = null)

    class TabItem(
        @field:SerializedName("tabID") val _tabID: String? = null,
        @field:SerializedName("name") val _name: String? = null
    ) {
        fun transform() = BlockOfferwallDto.OfferwallTab(tabID = _tabID.getOrDefault(""), name = _name.getOrDefault(""))
    }
}
