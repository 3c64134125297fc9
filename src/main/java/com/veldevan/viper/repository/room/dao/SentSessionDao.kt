/*
 * Room access to the sessionId-keyed table of sent sessions: storing the same id again replaces
 * its row, and rows are deleted one at a time or all at once.
 */
package com.veldevan.viper.repository.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.veldevan.viper.repository.room.entity.SentSession

@Dao
interface SentSessionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun store(sentSession: SentSession)

    @Query("DELETE FROM sentSession")
    fun delete()

    @Delete
    fun delete(sentSession: SentSession)

    @Query("SELECT * FROM sentSession")
    fun getAll(): List<SentSession>
}
