package offerwall.response

import com.google.gson.annotations.SerializedName
import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

class ResOfferwallAvailable : BehaviorFactory() {
    val data: Data = Data()

    class Data(@field:SerializedName("offerwallAvailable") val responseOfferwallAvailable: Available? = null)

    class Available(@field:SerializedName("result") val _result: Boolean? = null)
}
