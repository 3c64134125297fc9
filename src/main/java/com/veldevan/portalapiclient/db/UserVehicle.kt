/*
 * Room row in the InsuredVehicles table that pairs a user id with that user's vehicle list, stored
 * as JSON text.
 */
package com.veldevan.portalapiclient.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.veldevan.portalapiclient.models.InsuredVehicle

@Entity(tableName = "InsuredVehicles")
class UserVehicle(
    var userId: Int,
    var insuredVehicles: List<InsuredVehicle>
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
