package com.zenvitec.bi.data.repository.event

import android.annotation.SuppressLint

import com.zenvitec.bi.data.model.EventData
import com.zenvitec.bi.data.model.mapper.EventDataEntityMapper
import com.zenvitec.bi.data.repository.app.AppInfoHolder
import com.zenvitec.bi.domain.EventsRepository
import com.zenvitec.bi.entity.Event
import com.zenvitec.lib.BuzzLog

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

@SuppressLint("CheckResult")
class EventsDataRepository(
    private val localDataSource: EventsDataSource,
    private val remoteDataSource: EventsDataSource,
    private val mapper: EventDataEntityMapper,
    private val appInfoHolder: AppInfoHolder,
    private val instanceName: String
) : EventsRepository {

    private val eventSubject: FlowableProcessor<EventType>
    private val threadPool: ExecutorService
    private var eventSubscription: Disposable

    enum class EventType {
        SaveEvent
    }

    // 버퍼링 주기(ms): 10분 이상 3시간 이하
    private val bufferPeriod: Long
        get() {
            val appInfo = appInfoHolder.appInfo
            if (appInfo != null) {
                val period = appInfo.period
                // period is in seconds and is clamped to the range 10 minutes to 3 hours in ms.
                // For example, 60 gives 600000, 3600 gives 3600000 and 86400 gives 10800000.
                return min(max(600000L, period * 1000L), 10800000L)
            }
            return 600000L
        }

    private fun createEventProcessor(bufferPeriod: Long): Disposable {
        // A batch fires every bufferPeriod, even with no saves, or after 500 save signals. Stale
        // events are removed first, and the remaining events are then read page by page and sent.
        // A failed stale count counts as 0, and read and send errors become empty lists, so the
        // stream keeps running. Sent events are deleted on the single pool thread.
        return eventSubject
            .buffer(bufferPeriod, TimeUnit.MILLISECONDS, 500)
            .flatMapSingle { this.countStaleEvents(it) }
            .map { staleEventsCount: Int -> deleteStaleEvent(staleEventsCount) }
            .flatMapSingle { this.countEvents(it) }
            .filter { eventCounts: Int -> eventCounts > 0 }
            .flatMap { this.createPageRange(it) }
            // One page at a time: a page is read, sent and deleted before the next one is read, so
            // each page reads the oldest events still stored and none is sent twice.
            .concatMapCompletable { page: Int -> readEvents(page)
            .flatMap { eventList: List<EventData> ->
                remoteDataSource.saveEvents(eventList).onErrorReturn { emptyList() }
            }
            .observeOn(Schedulers.from(threadPool))
            .flatMapCompletable { sentEventList: Collection<EventData> -> onEventComplete(sentEventList) } }
            .subscribe({ }, { })
    }

    fun deleteStaleEvent(staleEventsCount : Int) {
        // This is ceiling division. With 250 stale events and a limit of 100, deleteStaleEvents
        // runs 3 times.
        var pageCount: Int = staleEventsCount / localDataSource.eventQueryLimit
        if (staleEventsCount % localDataSource.eventQueryLimit != 0) {
            pageCount += 1
        }
        Flowable.range(0, pageCount)
            .flatMapCompletable { ignored: Int  -> localDataSource.deleteStaleEvents() }
            .subscribe({ onDeleteComplete() }, { e : Throwable -> onDeleteError(e) })
    }

    private fun onDeleteError(e : Throwable) {

    }

    private fun onDeleteComplete() {

    }

    private fun readEvents(page: Int): Single<List<EventData>> {
        return localDataSource.getEvents().onErrorReturn { emptyList() }
    }

    private fun onEventComplete(sentEventList: Collection<EventData>): Completable {
        return localDataSource.deleteEvents(sentEventList).onErrorComplete()
    }

    private fun createPageRange(eventCounts: Int): Flowable<Int> {
        // Ceiling division: with 250 events and a limit of 100 this gives 3 pages, and 200 gives 2.
        // getEvents() takes no page index: each page reads the oldest events left.
        return Flowable.range(0, (eventCounts + localDataSource.eventQueryLimit - 1) / localDataSource.eventQueryLimit)
    }

    private fun countEvents(o: Unit): Single<Int> {
        return localDataSource.getEventsCount().onErrorReturn { 0 }
    }

    private fun countStaleEvents(events : List<EventType>) : Single<Int> {
        return localDataSource.getStaleEventsCount().onErrorReturn { 0 }
    }

    override fun saveEvent(event: Event) {
        val eventData = mapper.transform(event)
        if(eventData != null){
            // The batch signal is emitted only after the local save succeeds. A null mapping is
            // dropped.
            localDataSource.saveEvents(setOf(eventData))
                .subscribeOn(Schedulers.from(threadPool))
                .subscribe({ eventSubject.onNext(EventType.SaveEvent) }, { e: Throwable -> BuzzLog.w(TAG, "Failed to save the event.", e) })
        }

    }

    companion object {
        private const val TAG = "EventsDataRepository"
    }

    /**
     * eventSubject and threadPool must be assigned before createEventProcessor reads them.
     */
    init {
        // Serialized because onNext may be called from several threads.
        eventSubject = PublishProcessor.create<EventType>().toSerialized()
        threadPool = Executors.newFixedThreadPool(1)
        eventSubscription = createEventProcessor(bufferPeriod)
    }
}
