package com.veldevan.viper.repository.room

import com.veldevan.viper.repository.room.entity.CachedInsuredVehicle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Singleton for storing the [CachedInsuredVehicle] lists in Room */
object CachedInsuredVehiclesRoom {

    private val dao get() = CachedInsuredVehiclesDb.instance.cachedInsuredVehicleDao

    suspend fun getAll(): List<CachedInsuredVehicle> = withContext(Dispatchers.IO) { dao.getAll() }

    fun delete(): Job = GlobalScope.launch(Dispatchers.IO) { dao.delete() }

    /**
     * Replaces the list stored for the same user, if any. Join the returned Job when a later read
     * must see it.
     */
    fun storeOrUpdate(cachedInsuredVehicle: CachedInsuredVehicle): Job = GlobalScope.launch(Dispatchers.IO) {
        dao.getCachedInsuredVehicle(cachedInsuredVehicle.userId)?.let { cachedInsuredVehicle.id = it.id }
        dao.store(cachedInsuredVehicle)
    }
}
