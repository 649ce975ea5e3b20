/*
 * Gson fills this from the reply's JSON.
 */
package com.zenrovel.renrinex.business.data.behavior.service.support.response.contact

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

/**
 * What a contact-reward claim for one advertisement must tell.
 */
class ResContactRewardRequireMessage : BehaviorFactory() {
    val result: RequireMessage = RequireMessage()

    /**
     * With all defaults, a reply missing either key keeps that field's default.
     */
    data class RequireMessage(val advertiseID: String = "", val message: String = "")
}
