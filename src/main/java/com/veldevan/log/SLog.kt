package com.veldevan.log

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.joda.time.DateTime

object SLog {
    /**
     * Must be called to initialize database
     *
     * @param applicationContext Context used to initialize the database.
     */
    fun init(applicationContext: Context) {
        // Call this before t, w or e; events saved earlier are lost.
        SLDatabase.init(applicationContext)
    }

    /**
     * Whether database was initialized or not.
     *
     * @return True if database was initialized, false otherwise.
     */
    fun isInitialized(): Boolean {
        return null != SLDatabase.getInstance()
    }


    private fun saveEvent(
        type: SLEvent.Type,
        date: DateTime,
        group: String,
        text: String,
        latitude: Double,
        longitude: Double
    ) {
        // Without init the event is dropped silently; no error reaches the caller.
        SLDatabase.getInstance()?.let {
            // Each insert runs in its own coroutine on the default dispatcher, so the caller never
            // waits and two calls in a row may be stored in either order.
            GlobalScope.launch {
                it.eventDao().insert(
                    SLEvent(
                        type = type,
                        date = date,
                        group = group,
                        text = text,
                        lat = latitude,
                        lon = longitude
                    )
                )
            }
        }
    }

    /**
     * Save TRACE event with given parameters.
     *
     * @param date - when event occurred.
     * @param group - in what group event belongs to.
     * @param text - text message (additional info).
     * @param lat - latitude where event occurred.
     * @param lon - longitude where event occurred.
     */
    fun t(
        date: DateTime,
        group: String,
        text: String,
        lat: Double,
        lon: Double
    ) {
        saveEvent(
            type = SLEvent.Type.TRACE,
            date = date,
            group = group,
            text = text,
            latitude = lat,
            longitude = lon
        )
    }

    /**
     * Save WARN event with given parameters.
     *
     * @param date - when event occurred.
     * @param group - in what group event belongs to.
     * @param text - text message (additional info).
     * @param lat - latitude where event occurred.
     * @param lon - longitude where event occurred.
     */
    fun w(
        date: DateTime,
        group: String,
        text: String,
        lat: Double,
        lon: Double
    ) {
        saveEvent(
            type = SLEvent.Type.WARN,
            date = date,
            group = group,
            text = text,
            latitude = lat,
            longitude = lon
        )
    }

    /**
     * Save ERROR event with given parameters.
     *
     * @param date - when event occurred.
     * @param group - in what group event belongs to.
     * @param text - text message (additional info).
     * @param lat - latitude where event occurred.
     * @param lon - longitude where event occurred.
     */
    fun e(
        date: DateTime,
        group: String,
        text: String,
        lat: Double,
        lon: Double
    ) {
        saveEvent(
            type = SLEvent.Type.ERROR,
            date = date,
            group = group,
            text = text,
            latitude = lat,
            longitude = lon
        )
    }

    suspend fun getAll(): List<SLEvent> {
        // The query runs on the default dispatcher while the caller suspends, so it is safe to
        // call from the main thread.
        return GlobalScope.async {
            SLDatabase.getInstance()?.let {
                // A null DAO result is turned into an empty list, so callers never get null.
                return@async it.eventDao().getAll() ?: listOf()
            }
            // Without init this returns an empty list rather than failing, the same as having no
            // stored events.
            return@async listOf<SLEvent>()
        }.await()
    }

    suspend fun getByDates(start: DateTime, end: DateTime): List<SLEvent> {
        return GlobalScope.async {
            SLDatabase.getInstance()?.let {
                return@async it.eventDao().getByDates(start, end) ?: listOf()
            }
            return@async listOf<SLEvent>()
        }.await()
    }

    suspend fun getByGroup(group: String): List<SLEvent> {
        return GlobalScope.async {
            SLDatabase.getInstance()?.let {
                return@async it.eventDao().getByGroup(group) ?: listOf()
            }
            return@async listOf<SLEvent>()
        }.await()
    }

    /**
     * Removes all stored events; the result is null if the database was not initialized.
     */
    fun clear(): Deferred<Unit?> {
        // This does not wait for inserts launched earlier, so an event saved just before clearing
        // may still be stored after it.
        return GlobalScope.async {
            SLDatabase.getInstance()?.let {
                return@async it.eventDao().clear() ?: Unit
            }
        }
    }
}
