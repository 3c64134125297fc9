/*
 * Room access to the SLEvent table: inserts single events, reads rows (all, an inclusive date
 * range, or one group) always ordered by date, and deletes every row.
 */
package com.veldevan.log

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.joda.time.DateTime

@Dao
interface SLEventDao {
    @Insert
    fun insert(event: SLEvent)

    @Query("SELECT * FROM SLEvent ORDER BY date")
    fun getAll(): List<SLEvent>?

    @Query("SELECT * FROM SLEvent WHERE date BETWEEN :start AND :end ORDER BY date")
    fun getByDates(start: DateTime, end: DateTime): List<SLEvent>?

    @Query("SELECT * FROM SLEvent WHERE `group` = :group ORDER BY date")
    fun getByGroup(group: String): List<SLEvent>?

    @Query("DELETE FROM SLEvent")
    fun clear()
}
