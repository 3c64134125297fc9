/*
 * Gathers locations for the user's insured vehicles and paired beacons and hands one combined list
 * to the subscribed view. loadItemLocations fires one asynchronous request per vehicle. Each
 * callback writes into that vehicle's slot of a shared array and decrements a shared counter. When
 * the counter reaches zero, checkIfAllLocationsReceived merges the API results with locations
 * stored on beacons. The view must be subscribed for results to arrive; after unSubscribe, late
 * callbacks deliver nothing.
 */
package com.veldevan.viper.features.location

import com.veldevan.ibeacons.SCPBeaconManager
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.portalapiclient.models.UnitLocation
import com.veldevan.viper.app.MyApp
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class LocationPresenter : LocationScreenContract.Presenter {

    private val beaconManager: SCPBeaconManager by lazy {
        SCPBeaconManager.getInstance(MyApp.context)
    }

    private var view: LocationScreenContract.View? = null
    /**
     * Pending vehicle requests for the current load; it is reset at the start of each load and
     * decremented once per callback.
     */
    private var unfinishedRequestsCount: Int = 0

    override fun subscribe(view: LocationScreenContract.View) {
        this.view = view
    }

    override fun unSubscribe() {
        view = null
    }

    override fun loadItemLocations() {
        view?.onLoadingStatusChange(true)

        val vehicles = PortalApiClient
            .getInstance()
            .insuredVehiclesList
        // Each vehicle produces exactly one callback, so the counter starts at the number of
        // requests.
        unfinishedRequestsCount = vehicles.size
        val locationsList = arrayOfNulls<LocationItem>(vehicles.size)
        // With no vehicles no callback would ever fire, so the counter is set to 1 and one direct
        // call drops it to 0. The view then receives a beacon-only list immediately.
        if (vehicles.isEmpty()) {
            unfinishedRequestsCount = 1
            checkIfAllLocationsReceived(locationsList, vehicles)
        }
        vehicles.forEachIndexed { index, vehicle ->
            PortalApiClient
                .getInstance()
                .getVehicleLastKnownPosition(
                    vehicle.policyVehicleUnitId,
                    object : ServiceCallback<ServiceResponse<UnitLocation>> {
                        override fun onResult(response: ServiceResponse<UnitLocation>) {
                            // A failed response or a null result leaves the slot null, but the
                            // count still goes down, so the list is delivered anyway. That vehicle
                            // can then be covered by a beacon.
                            if (response.isSuccessful) {
                                response.result?.let { result ->
                                    locationsList[index] = LocationItem(
                                        vehicles[index].policyVehicleUnitId.toString(),
                                        vehicles[index].fullFriendlyName,
                                        if (vehicles[index].userHasAllPermissionsGranted()) LocationItem.Type.MY_CAR else LocationItem.Type.SHARED_CAR,
                                        result.location ?: "",
                                        result.formattedTimestamp(),
                                        result.position
                                    )
                                }
                            }
                            checkIfAllLocationsReceived(locationsList, vehicles)
                        }
                    })
        }
    }

    private fun checkIfAllLocationsReceived(
        locationsList: Array<LocationItem?>,
        vehicles: List<InsuredVehicle>
    ) {
        // Pre-decrement means only the call that reaches zero builds the list. For example, with 3
        // vehicles the third callback sees 0 and the first two do nothing.
        if (--unfinishedRequestsCount == 0) {
            view?.let {
                if (!it.isClosing()) {
                    val filteredLocationsList: MutableList<LocationItem> =
                        locationsList.filterNotNull().toMutableList()
                    // Vehicles whose id is missing from the API results; only these may be filled
                    // in from my-car beacons, matched on subscriptionId.
                    val vehiclesWithoutLocations =
                        vehicles.filter {
                            filteredLocationsList.none { item -> item.id == it.policyVehicleUnitId.toString() }
                        }
                    val myCarBeaconsWithLocation =
                        (beaconManager.allBeacons ?: ArrayList()).filter {
                            // A beacon counts only if it is paired, flagged as my car, has nonzero
                            // latitude and longitude, a non-null address and a nonzero update
                            // time.
                            it.paired && it.isMyCar &&
                                    vehiclesWithoutLocations.any { vehicle -> vehicle.policyVehicleUnitId == it.subscriptionId } &&
                                    it.latitude != 0.0 && it.longitude != 0.0 && it.lastAddress != null && it.timeAddressUpdated != 0L
                        }.map {
                            LocationItem(
                                it.subscriptionId.toString(),
                                it.name,
                                LocationItem.Type.MY_CAR,
                                it.lastAddress,
                                DateTime(
                                    it.timeAddressUpdated,
                                    DateTimeZone.UTC
                                ).toString(DateTimeFormat.mediumDateTime()),
                                doubleArrayOf(it.longitude, it.latitude)
                            )
                        }
                    filteredLocationsList.addAll(myCarBeaconsWithLocation)

                    val assetBeaconsWithLocation =
                        (beaconManager.allBeacons ?: ArrayList()).filter {
                            // Asset beacons must pass the same location checks but are not tied to
                            // any vehicle, so every qualifying asset is added.
                            it.paired && !it.isMyCar &&
                                    it.latitude != 0.0 && it.longitude != 0.0 && it.lastAddress != null && it.timeAddressUpdated != 0L
                        }.map {
                            LocationItem(
                                it.majorId.toString() + "_" + it.minorId.toString(),
                                it.name,
                                LocationItem.Type.ASSET,
                                it.lastAddress,
                                DateTime(
                                    it.timeAddressUpdated,
                                    DateTimeZone.UTC
                                ).toString(DateTimeFormat.mediumDateTime()),
                                doubleArrayOf(it.longitude, it.latitude)
                            )
                        }
                    filteredLocationsList.addAll(assetBeaconsWithLocation)

                    // Reached only when a view is subscribed and not closing, so loading ends and
                    // results arrive together.
                    view?.onLoadingStatusChange(false)
                    view?.onLocationItemsLoaded(ArrayList(filteredLocationsList))
                }
            }
        }
    }
}
