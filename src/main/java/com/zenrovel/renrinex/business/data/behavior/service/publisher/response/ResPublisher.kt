/*
 * Parses an initialize response body into PublisherData and keeps the last parsed value behind a
 * read-only result.
 */
package com.zenrovel.renrinex.business.data.behavior.service.publisher.response

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory
import com.zenrovel.renrinex.domain.model.publisher.entity.PublisherData
import com.zenrovel.renrinex.domain.support.extension.toIntValue
import com.zenrovel.renrinex.domain.support.extension.toStringValue
import org.json.JSONObject

class ResPublisher : BehaviorFactory() {
    private var _result: PublisherData = PublisherData()
    val result: PublisherData get() = _result

    /**
     * Each field is read with a default: code -1, empty appID and appSecret, retryHour 0. The JSON
     * key read is retryHours. JSONObject throws if the body is not a JSON object.
     */
    override fun mapper(responseValue: String) {
        with(JSONObject(responseValue)) {
            _result = PublisherData(
                code = toIntValue("code", -1),
                appID = toStringValue("appID", ""),
                appSecret = toStringValue("appSecret", ""),
                retryHour = toIntValue("retryHours", 0)
            )
        }
    }
}
