/*
 * Wraps an EventsApi created by Retrofit. saveEvents turns each event into a snake_case map and
 * posts them all in one body under the key "events". Every other call returns an error Single or
 * Completable at once.
 */
package com.zenvitec.bi.data.source.remote

import com.zenvitec.bi.data.model.EventData
import com.zenvitec.bi.data.repository.event.EventsDataSource
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sends events to the BI server (POST events). It only sends: the other calls of EventsDataSource
 * belong to the local store and fail here.
 */
class EventsRemoteDataSource(retrofit: Retrofit) : EventsDataSource {

    interface EventsApi {
        @POST("events")
        fun sendEvents(@Body body: Map<String, @JvmSuppressWildcards Any?>): Completable
    }

    private val api = retrofit.create(EventsApi::class.java)

    /** The most events sent in one request. */
    override val eventQueryLimit: Int = 100

    /** Completes with the events the server took. */
    override fun saveEvents(events: Collection<EventData>): Single<Collection<EventData>> {
        val body = events.map {
            // id is sent as the local row id, and created_at uses createdAtString rather than the
            // numeric createdAt.
            mapOf("id" to it.id, "unit_id" to it.unitId, "type" to it.type, "name" to it.name,
                "attributes" to it.attributes, "created_at" to it.createdAtString)
        }
        // When the request completes, the Single emits the input collection unchanged; when the
        // request fails, its error is passed on.
        return api.sendEvents(mapOf("events" to body)).toSingleDefault(events)
    }

    override fun getEvents(): Single<List<EventData>> = Single.error(UnsupportedOperationException("remote events are not read"))

    override fun getEventsCount(): Single<Int> = Single.error(UnsupportedOperationException("remote events are not counted"))

    override fun deleteEvents(events: Collection<EventData>): Completable = Completable.error(UnsupportedOperationException("remote events are not deleted"))

    override fun getStaleEventsCount(): Single<Int> = Single.error(UnsupportedOperationException("remote events are not counted"))

    override fun deleteStaleEvents(): Completable = Completable.error(UnsupportedOperationException("remote events are not deleted"))
}
