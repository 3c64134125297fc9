/*
 * Room access to the InsuredVehicles table, with UserVehicle rows looked up by user id.
 */
package com.veldevan.portalapiclient.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface InsuredVehicleDao {

    /**
     * A row that clashes on a key is replaced, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun store(vehicle: UserVehicle)

    @Query("DELETE FROM InsuredVehicles")
    fun clear()

    /**
     * Returns null when the user has no row.
     */
    @Query("SELECT * FROM InsuredVehicles WHERE userId= :userId LIMIT 1")
    fun getUserVehicle(userId: Int): UserVehicle?
}
