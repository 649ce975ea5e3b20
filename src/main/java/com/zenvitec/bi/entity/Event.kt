package com.zenvitec.bi.entity

/**
 * A BI event as the SDK records it: what happened (type, name), for which unit, with its
 * attributes, and when.
 */
class Event(
    val type: String,
    val name: String,
    val unitId: Long? = null,
    val attributes: Map<String, Any?>? = null,
    val createdAt: Long = System.currentTimeMillis()
)
