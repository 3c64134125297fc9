/*
 * Room access to pending sessions keyed by sessionId; storing a session again replaces its row, so
 * its images JSON can be rewritten, and argumentless delete() empties the table.
 */
package com.veldevan.viper.repository.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.veldevan.viper.repository.room.entity.UnsentSession

@Dao
interface UnsentSessionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun store(unsentSession: UnsentSession)

    @Query("DELETE FROM unsentSession")
    fun delete()

    @Delete
    fun delete(unsentSession: UnsentSession)

    @Query("SELECT * FROM unsentSession")
    fun getAll(): List<UnsentSession>
}
