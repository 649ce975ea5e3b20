/*
 * Declares the event store contract; the repository uses one instance as its local queue and
 * another as its remote sender. Its counts, divided by eventQueryLimit, set how often getEvents
 * and deleteStaleEvents are called, and getEvents takes no page argument.
 */
package com.zenvitec.bi.data.repository.event

import com.zenvitec.bi.data.model.EventData

import io.reactivex.Completable
import io.reactivex.Single

interface EventsDataSource {
    fun getEvents(): Single<List<EventData>>

    fun getEventsCount(): Single<Int>

    fun deleteEvents(events: Collection<EventData>): Completable

    fun getStaleEventsCount(): Single<Int>

    fun deleteStaleEvents() : Completable

    val eventQueryLimit: Int

    fun saveEvents(events: Collection<EventData>): Single<Collection<EventData>>

    interface OnEventsSavedListener {
        fun onEventsSaved(events: Collection<EventData>)

        fun onFailure(throwable: Throwable)
    }
}
