/*
 * Serves the current user's insured vehicles from a per-user Room cache or from the list held by
 * the portal API client, and picks subscription ids from them. cacheInsuredVehicles writes a
 * preferences timestamp that starts a five-minute window. The cache counts as usable only inside
 * that window and only when at least one row is stored. Readers take the row whose userId matches
 * the client's current user, fall back to the portal list when there is none, and delete stored
 * rows once the window has passed. removeVehicleFromInsuredVehicleList edits only the client's
 * in-memory list and selection, leaving stored rows untouched.
 */
package com.veldevan.viper.repository.data.vehicle

import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.repository.room.CachedInsuredVehiclesRoom
import com.veldevan.viper.repository.room.entity.CachedInsuredVehicle

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers

class VehicleRepository {

    /**
     * While the cache is fresh and non-empty, this returns this user's cached list. A fresh cache
     * holding rows only for other users still goes to the portal. The other branch is reached when
     * the cache is stale or empty, and rows are deleted only in the stale case.
     */
    suspend fun getInsuredVehicleList(): List<InsuredVehicle> = coroutineScope {
        val userId = PortalApiClient.getInstance().userId
        val cachedVehicles = CachedInsuredVehiclesRoom.getAll()
        if (useCachedInsuredVehicles(cachedVehicles)) {
            return@coroutineScope cachedVehicles.firstOrNull { it.userId == userId }?.cachedInsuredVehicles
                ?: getInsuredVehiclesFromPortal()
        } else {
            if (cachingTimeExpired()) {
                CachedInsuredVehiclesRoom.delete()
            }
            return@coroutineScope getInsuredVehiclesFromPortal()
        }

    }

    /**
     * Ends with !!, so this throws when no vehicle has that id; if this user has a fresh cached
     * list without the id, the portal is asked.
     */
    suspend fun getInsuredVehicle(vehiclePolicyId: Int): InsuredVehicle = coroutineScope {
        val userId = PortalApiClient.getInstance().userId
        val cachedVehicles = CachedInsuredVehiclesRoom.getAll()
        if (useCachedInsuredVehicles(cachedVehicles)) {

            val cachedInsuredVehicles = cachedVehicles.firstOrNull { it.userId == userId }
                ?.cachedInsuredVehicles

            // The portal is asked when this user has no cached list or the list lacks the id
            val insuredVehicle = if (cachedInsuredVehicles != null) {
                cachedInsuredVehicles.firstOrNull {
                    it.policyVehicleUnitId == vehiclePolicyId
                } ?: getInsuredVehiclesFromPortal().firstOrNull {
                    it.policyVehicleUnitId == vehiclePolicyId
                }
            } else {
                getInsuredVehiclesFromPortal().firstOrNull {
                    it.policyVehicleUnitId == vehiclePolicyId
                }
            }

            return@coroutineScope insuredVehicle
        } else {
            if (cachingTimeExpired()) {
                CachedInsuredVehiclesRoom.delete()
            }
            return@coroutineScope getInsuredVehiclesFromPortal().firstOrNull {
                it.policyVehicleUnitId == vehiclePolicyId
            }

        }

    }!!

    suspend fun cacheInsuredVehicles(vehiclesToBeCached: ArrayList<InsuredVehicle>): Job =
        coroutineScope {
            // The timestamp is written before the rows are stored, so the window counts from this
            // call, and every user's row shares this single time.
            MyApp.sharedPreferencesManager.setUpdateVehicleDetailsTime(System.currentTimeMillis())

            vehiclesToBeCached.forEachIndexed { i, vTBCached ->
                if (vTBCached.policyVehicleUnitId == vTBCached.policyVehicleUnitId) {
                    vehiclesToBeCached[i].friendlyName = vTBCached.friendlyName
                    vehiclesToBeCached[i].fullFriendlyName = vTBCached.fullFriendlyName
                }
            }

            val userId = PortalApiClient.getInstance().userId
            // One row per user holds that user's whole list, keyed by the client's current userId.
            val cachedVehicles = CachedInsuredVehicle(userId, vehiclesToBeCached)
            CachedInsuredVehiclesRoom.storeOrUpdate(cachedVehicles)

        }

    suspend fun shouldUseCachedInsuredVehicles(): Boolean = coroutineScope {
        val cachedVehicles = CachedInsuredVehiclesRoom.getAll()
        return@coroutineScope useCachedInsuredVehicles(cachedVehicles)
    }
    
    /**
     * Both conditions are needed: expired rows are ignored, and with no rows stored the caller
     * goes to the portal even inside the window.
     */
    private fun useCachedInsuredVehicles(cachedVehicles: List<CachedInsuredVehicle>): Boolean =
        !cachingTimeExpired() && cachedVehicles.isNotEmpty()

    // Cached vehicle details stay valid for five minutes
    private fun cachingTimeExpired(): Boolean {
        val cachingTime = MyApp.sharedPreferencesManager.getUpdatedVehicleDetailsTime()

        val currentTime = System.currentTimeMillis()

        // Example: stored at 1,000,000 ms and checked at 1,300,001 ms gives 300,001, above the
        // 300,000 ms limit, so the cache is expired; a difference of exactly 300,000 still counts
        // as fresh.
        val timeDifference = currentTime - cachingTime

        return timeDifference > TimeUnit.MINUTES.toMillis(5)

    }

    private fun getInsuredVehiclesFromPortal(): List<InsuredVehicle> {
        return PortalApiClient.getInstance().insuredVehiclesList
    }

    fun setCachedSelectedVehicle() {
        val liveSelectedVehicle = PortalApiClient.getInstance().selectedInsuredVehicleLive

        // Once the window has passed, nothing is posted and the live value keeps whatever it held.
        if (!cachingTimeExpired()) {
            GlobalScope.launch {
                val userId = PortalApiClient.getInstance().userId
                val selectedVehicleId = PortalApiClient.getSelectedVehicleId()
                val cachedVehicles = CachedInsuredVehiclesRoom.getAll()
                val vehicle = cachedVehicles.firstOrNull { it.userId == userId }?.cachedInsuredVehicles?.firstOrNull {
                    it.policyVehicleUnitId == selectedVehicleId.toInt()
                }
                // postValue is used because this runs on a GlobalScope coroutine rather than the
                // main thread. Null is posted when this user has no row or the row lacks the
                // selected id.
                liveSelectedVehicle.postValue(vehicle)
            }
        }
    }

    fun removeVehicleFromInsuredVehicleList(policyVehicleUnitId: Int) {

        val insuredVehiclesList = PortalApiClient.getInstance().insuredVehiclesList

        val vehicleToBeRemoved = insuredVehiclesList.firstOrNull {
            it.policyVehicleUnitId == policyVehicleUnitId
        }

        // This is read before the removal, so the comparison below still sees the previously
        // selected vehicle.
        val selectedVehicle = PortalApiClient.getInstance().selectedVehicle

        // An id that is not in the list leaves both the list and the selection untouched.
        if (vehicleToBeRemoved == null) return

        PortalApiClient.getInstance().insuredVehiclesList.remove(vehicleToBeRemoved)

        when {
            selectedVehicle == null -> MyApp.instance.onSelectedVehicleNull()
            // When the removed vehicle was the selected one, the first remaining vehicle with a
            // different id becomes selected. If none remain, the selection is not changed.
            vehicleToBeRemoved.policyVehicleUnitId == selectedVehicle.policyVehicleUnitId ->
                PortalApiClient.getInstance().insuredVehiclesList.firstOrNull {
                    it.policyVehicleUnitId != selectedVehicle.policyVehicleUnitId
                }?.let { PortalApiClient.getInstance().selectedVehicle = it }
        }
    }

    fun getUserSmartDriveSubscriptionId(): Int {
        var subscriptionId = 0
        // runBlocking holds the calling thread until the Room read and search on Dispatchers.IO
        // finish, so subscriptionId is set before it is returned.
        runBlocking(Dispatchers.IO) {

            val cachedVehicles = CachedInsuredVehiclesRoom.getAll()
            // This takes the first stored row regardless of its userId and age, unlike
            // getSubscriptionId, which checks both.
            val vehicles = if (cachedVehicles.isNotEmpty())
                cachedVehicles.first().cachedInsuredVehicles
            else getInsuredVehiclesFromPortal()

            if (vehicles.isNotEmpty()) {
                // This picks the first vehicle that has all permissions granted and is a
                // SmartDrive vehicle; 0 stands for no match.
                subscriptionId =
                    vehicles.firstOrNull { it.userHasAllPermissionsGranted() && it.isSmartDriveVehicle() }
                        ?.policyVehicleUnitId ?: 0
            }
        }

        return subscriptionId
    }

    suspend fun getSubscriptionId(): Int = coroutineScope {
        val userId = PortalApiClient.getInstance().userId
        val cachedVehicles = CachedInsuredVehiclesRoom.getAll()
        // Takes this user's cached row while the cache is fresh, otherwise the portal list.
        val vehiclesList = (if (useCachedInsuredVehicles(cachedVehicles))
            cachedVehicles.firstOrNull { it.userId == userId }?.cachedInsuredVehicles
        else null) ?: getInsuredVehiclesFromPortal()

        // Example: an empty list, or a list in which every vehicle lacks a permission or is not
        // SmartDrive, yields 0.
        return@coroutineScope if (vehiclesList.isNotEmpty())
            vehiclesList.firstOrNull { it.userHasAllPermissionsGranted() && it.isSmartDriveVehicle() }?.policyVehicleUnitId
                ?: 0
        else 0

    }

}
