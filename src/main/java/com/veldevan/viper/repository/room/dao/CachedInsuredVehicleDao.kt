package com.veldevan.viper.repository.room.dao

import com.veldevan.viper.repository.room.entity.CachedInsuredVehicle

/**
 * Data access for cached insured vehicle lists, implemented by the checked-in
 * CachedInsuredVehicleDao_Impl (not annotated with @Dao, so Room's processor does not generate a
 * second implementation).
 */
interface CachedInsuredVehicleDao {
    fun storeAll(cachedInsuredVehicles: List<CachedInsuredVehicle>)
    fun store(cachedInsuredVehicle: CachedInsuredVehicle)
    fun delete(cachedInsuredVehicle: CachedInsuredVehicle)
    fun delete()
    fun getAll(): List<CachedInsuredVehicle>
    fun getCachedInsuredVehicle(userId: Int): CachedInsuredVehicle?
}
