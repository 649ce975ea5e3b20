/*
 * Holds one stored event record and a fluent builder that gathers its fields before build() passes
 * them to the constructor in order. createdAt is epoch milliseconds, and createdAtString renders
 * it as UTC text on each read. The builder's order of calls matters: id() also sets createdAt to
 * the current time, so createdAt() must come after id() for a custom time to survive.
 */
package com.zenvitec.bi.data.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class EventData(
    val id: Int,
    val unitId: Long?,
    val type: String?,
    val name: String?,
    val attributes: String?,
    val createdAt: Long
) {

    val createdAtString: String
        get() {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            // Formats epoch milliseconds in UTC, so a createdAt of 0 gives 1970-01-01T00:00:00Z.
            return sdf.format(Date(createdAt))
        }

    class Builder {
        private var id: Int = 0
        private var unitId: Long? = null
        private var type: String? = null
        private var name: String? = null
        private var attributes: String? = null
        /**
         * Stays 0 unless id() or createdAt() is called, which renders as the 1970 epoch.
         */
        private var createdAt: Long = 0

        // unitId가 0인 경우 null로 대체
        fun unitId(unitId: Long?): Builder {
            // A null argument also stays null, so only non-zero ids are kept.
            this.unitId = if (unitId != 0L){
                unitId
            } else {
                null
            }
            return this
        }

        fun id(id: Int): Builder {
            this.id = id
            // Any earlier createdAt() value is overwritten here.
            this.createdAt = System.currentTimeMillis()
            return this
        }

        fun name(name: String?): Builder {
            this.name = name
            return this
        }

        fun attributes(attributes: String?): Builder {
            this.attributes = attributes
            return this
        }

        fun createdAt(createdAt: Long): Builder {
            this.createdAt = createdAt
            return this
        }

        fun type(type: String?): Builder {
            this.type = type
            return this
        }

        fun build(): EventData {
            return EventData(id, unitId, type, name, attributes, createdAt)
        }
    }
}
