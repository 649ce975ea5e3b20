package offerwall.response

import com.google.gson.annotations.SerializedName
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

class ResOfferwallClick : BehaviorFactory() {
    val data: Data = Data()

    class Data(@field:SerializedName("offerwallClickInfo") val responseOfferwallClickInfo: ClickInfo? = null)

    class ClickInfo(@field:SerializedName("advertiseID") val _advertiseID: String? = null)
}
