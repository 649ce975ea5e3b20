/*
 * Response whose result is a list of notices in the Notice shape of ResNotice, empty by default.
 */
package com.zenrovel.renrinex.business.data.behavior.service.support.response.notice

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

class ResNoticeList : BehaviorFactory() {
    val result: List<ResNotice.Notice> = emptyList()
}
