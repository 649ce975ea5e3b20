package offerwall.response

import com.google.gson.annotations.SerializedName
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory
import offerwall.BlockOfferwallDto
import offerwall.getOrDefault

class ResOfferwallList : BehaviorFactory() {
    val data: Data = Data()

    class Data(@field:SerializedName("offerwalls") val responseOfferwalls: Offerwalls? = null)

    class Offerwalls(
        @field:SerializedName("noIDFA") val _noIDFA: Boolean? = null,
        @field:SerializedName("items") val _items: List<Item>? = null
    )

    class Item(
        @field:SerializedName("advertiseID") val _advertiseID: String? = null,
        @field:SerializedName("tabID") val _tabID: String? = null,
        @field:SerializedName("title") val _title: String? = null,
        @field:SerializedName("reward") val _reward: Int? = null
    ) {
        fun transform() = BlockOfferwallDto.OfferwallItem(
            advertiseID = _advertiseID.getOrDefault(""),
            tabID = _tabID.getOrDefault(""),
            title = _title.getOrDefault(""),
            reward = _reward.getOrDefault(0)
        )
    }
}
