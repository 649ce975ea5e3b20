package offerwall.response

import com.google.gson.annotations.SerializedName
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

class ResOfferwallImpression : BehaviorFactory() {
    val data: Data = Data()

    class Data(@field:SerializedName("offerwallImpression") val responseOfferwallImpression: Impression? = null)

    class Impression(@field:SerializedName("advertiseID") val _advertiseID: String? = null)
}
