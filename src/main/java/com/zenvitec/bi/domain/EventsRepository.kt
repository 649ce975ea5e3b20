/*
 * Declares a single call that takes one Event and returns nothing.
 */
package com.zenvitec.bi.domain

import com.zenvitec.bi.entity.Event

interface EventsRepository {
    fun saveEvent(event: Event)
}
