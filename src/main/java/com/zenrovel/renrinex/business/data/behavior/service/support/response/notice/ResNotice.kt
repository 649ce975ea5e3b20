/*
 * Response that carries one notice in result, whose ID, title and contents all default to empty
 * strings.
 */
package com.zenrovel.renrinex.business.data.behavior.service.support.response.notice

import com.zenrovel.renrinex.business.data.behavior.basement.BehaviorFactory

class ResNotice : BehaviorFactory() {
    val result: Notice = Notice()

    data class Notice(val noticeID: String = "", val title: String = "", val contents: String = "")
}
