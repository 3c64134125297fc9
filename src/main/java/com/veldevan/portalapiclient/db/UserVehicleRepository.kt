/*
 * Reads and writes the insured vehicles stored per user id through InsuredVehiclesRoom, after init
 * has passed the context to InsuredVehicleDb. getVehicles wraps the suspend read so that callers
 * can use it without coroutines.
 */
package com.veldevan.portalapiclient.db

import android.content.Context
import com.veldevan.portalapiclient.models.InsuredVehicle
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

object UserVehicleRepository {

    fun init(context: Context) {
        InsuredVehicleDb.init(context)
    }

    fun getVehicles(userId: Int): List<InsuredVehicle> {
        // runBlocking holds the calling thread until the read has finished.
        return runBlocking {
            val cachedVehicles = async { readCachedVehicles(userId) }
            return@runBlocking cachedVehicles.await()
        }
    }

    fun cacheInsuredVehicles(userId: Int, vehiclesToBeCached: List<InsuredVehicle>) {
        // One record ties the whole list to the user id.
        val vehicle = UserVehicle(
            userId = userId, insuredVehicles = vehiclesToBeCached
        )
        InsuredVehiclesRoom.save(vehicle)

    }

    fun clear() {
        InsuredVehiclesRoom.clear()
    }

    private suspend fun readCachedVehicles(userId: Int): List<InsuredVehicle>{
        // If there is no stored record, or its list is null, the result is an empty list.
        return InsuredVehiclesRoom.getUserVehicle(userId)?.insuredVehicles ?: emptyList()
    }
}
