/*
 * Builds an EventData from an Event field by field through EventData.Builder, serializing the
 * attributes with one shared Gson instance.
 */
package com.zenvitec.bi.data.model.mapper

import com.google.gson.Gson
import com.zenvitec.bi.data.model.EventData
import com.zenvitec.bi.entity.Event

/**
 * Turns an Event into the row the event stores keep; the attributes become a JSON object.
 */
class EventDataEntityMapper {
    private val gson = Gson()

    fun transform(event: Event): EventData {
        return EventData.Builder()
            .unitId(event.unitId)
            .type(event.type)
            .name(event.name)
            .attributes(event.attributes?.let { gson.toJson(it) })
            .createdAt(event.createdAt)
            .build()
    }
}
