/*
 * Implements EventsDataSource on one SQLite table. saveEvents inserts rows and returns them with
 * their ids, getEvents reads the oldest rows up to eventQueryLimit, and deleteEvents removes rows
 * by id. Staleness is measured against the clock at each call.
 */
package com.zenvitec.bi.data.source.local

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.zenvitec.bi.data.model.EventData
import com.zenvitec.bi.data.repository.event.EventsDataSource
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The events kept on the device until they are sent: one SQLite table per repository instance.
 * Events older than 7 days are stale and are dropped unsent.
 */
class EventsLocalDataSource(context: Context, instanceName: String) : EventsDataSource {

    private val helper = object : SQLiteOpenHelper(context, "bz_events_$instanceName.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // AUTOINCREMENT keeps ids rising and never reuses a deleted one, so ordering by id
            // gives insertion order. unit_id may be NULL.
            db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, unit_id INTEGER, type TEXT, name TEXT, attributes TEXT, created_at INTEGER NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    override val eventQueryLimit: Int = 100

    /** The oldest eventQueryLimit events. */
    override fun getEvents(): Single<List<EventData>> = Single.fromCallable {
        helper.readableDatabase.query("events", COLUMNS, null, null, null, null, "id", eventQueryLimit.toString()).use { c ->
            val events = ArrayList<EventData>()
            while (c.moveToNext()) {
                // unit_id needs the isNull check because getLong cannot return null. The column
                // positions follow COLUMNS.
                events.add(EventData(c.getInt(0), if (c.isNull(1)) null else c.getLong(1), c.getString(2), c.getString(3), c.getString(4), c.getLong(5)))
            }
            events
        }
    }

    override fun getEventsCount(): Single<Int> = Single.fromCallable {
        DatabaseUtils.queryNumEntries(helper.readableDatabase, "events").toInt()
    }

    override fun deleteEvents(events: Collection<EventData>): Completable = Completable.fromAction {
        val db = helper.writableDatabase
        // All deletes share one transaction, so they are committed together. An id that has no row
        // simply deletes nothing.
        db.beginTransaction()
        try {
            events.forEach { db.delete("events", "id = ?", arrayOf(it.id.toString())) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun getStaleEventsCount(): Single<Int> = Single.fromCallable {
        // With the clock at 1,000,000,000,000 ms, the cutoff is 999,395,200,000, and only rows
        // created before it count.
        DatabaseUtils.queryNumEntries(helper.readableDatabase, "events", "created_at < ?", arrayOf(staleBefore())).toInt()
    }

    /** Deletes up to eventQueryLimit of the oldest stale events. */
    override fun deleteStaleEvents(): Completable = Completable.fromAction {
        // The LIMIT sits in a subquery, so each call removes at most eventQueryLimit of the oldest
        // stale rows. Call again to clear more.
        helper.writableDatabase.delete("events", "id IN (SELECT id FROM events WHERE created_at < ? ORDER BY id LIMIT $eventQueryLimit)", arrayOf(staleBefore()))
    }

    /** Stores the events and returns them with the ids they got. */
    override fun saveEvents(events: Collection<EventData>): Single<Collection<EventData>> = Single.fromCallable {
        val db = helper.writableDatabase
        events.map {
            val values = ContentValues()
            values.put("unit_id", it.unitId)
            values.put("type", it.type)
            values.put("name", it.name)
            values.put("attributes", it.attributes)
            values.put("created_at", it.createdAt)
            // insertOrThrow returns the new row id. A failed insert ends the Single in error, and
            // the rows inserted earlier in the same call stay stored.
            it.copy(id = db.insertOrThrow("events", null, values).toInt())
        }
    }

    /**
     * Passed as text because selection arguments are strings; the INTEGER affinity of the column
     * still makes the comparison numeric.
     */
    private fun staleBefore(): String = (System.currentTimeMillis() - STALE_AFTER_MILLIS).toString()

    companion object {
        private val COLUMNS = arrayOf("id", "unit_id", "type", "name", "attributes", "created_at")
        private const val STALE_AFTER_MILLIS = 7L * 24 * 60 * 60 * 1000
    }
}
