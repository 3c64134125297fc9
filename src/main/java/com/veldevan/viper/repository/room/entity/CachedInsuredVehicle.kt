package com.veldevan.viper.repository.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.veldevan.portalapiclient.models.InsuredVehicle

/**
 * One user's insured vehicle list, cached so the vehicle screens need not ask the portal each time.
 */
@Entity(tableName = "cachedInsuredVehicle")
class CachedInsuredVehicle(
    var userId: Int,
    var cachedInsuredVehicles: ArrayList<InsuredVehicle>
) {
    /**
     * With id left at 0, Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
