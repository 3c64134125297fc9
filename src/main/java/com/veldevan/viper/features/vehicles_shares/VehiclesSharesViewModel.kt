/*
 * Builds and maintains the shares list, grouping, per other user, the vehicles the user shares
 * with them (myVehicles) and the vehicles they share with the user (personVehicles). reloadContent
 * starts a chain: the repository's insured vehicles are loaded, then accepted shares from donors
 * are merged in, then, if the user holds any vehicle with all permissions, each such vehicle's
 * other users are fetched and merged. Each step writes into the shared shares list and posts it to
 * sharesContent, and removals edit the same list after the server reports success.
 * userHasOwnVehicle, set during loading, gates sharing-code requests, so getShareCode reflects the
 * last vehicle load.
 */
package com.veldevan.viper.features.vehicles_shares

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.AcceptedShare
import com.veldevan.portalapiclient.models.InsuredPerson
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.portalapiclient.models.SharingCode
import com.veldevan.portalapiclient.models.VehicleUser
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.shared.BaseViewModel
import com.veldevan.viper.features.vehicles_shares.model.ListItemView
import com.veldevan.viper.features.vehicles_shares.model.SharesView
import com.veldevan.viper.repository.data.vehicle.VehicleRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VehiclesSharesViewModel : BaseViewModel() {

    /**
     * Source of the insured vehicle list, and updated when a vehicle shared to the user is
     * removed.
     */
    private val vehicleRepository = VehicleRepository()

    /**
     * Reset to false by clear() and set to true during a load when any insured vehicle has all
     * permissions granted; before any load it is false, so getShareCode reports the no-vehicle
     * error.
     */
    var userHasOwnVehicle = false

    /**
     * Vehicles from the last repository load; onActiveAcceptedShares and onVehicleUsers look up
     * friendly names here by policyVehicleUnitId, so it is filled before either runs.
     */
    private var userInsuredVehicles: ArrayList<InsuredVehicle> = arrayListOf()
    /**
     * One SharesView per other user name, merged by name in both loaders. clear() assigns a new
     * list rather than emptying this one, so a list already posted to sharesContent keeps its
     * contents.
     */
    private var shares: ArrayList<SharesView> = arrayListOf()
    /**
     * Receives the shares list instance itself, not a copy, so later edits to shares change the
     * list observers already hold.
     */
    private val _sharesContent = MutableLiveData<ArrayList<SharesView>>()
    val sharesContent: LiveData<ArrayList<SharesView>>
        get() = _sharesContent

    private val _sharingCode = MutableLiveData<String>()
    val sharingCode: LiveData<String>
        get() = _sharingCode

    private val _selectedVehicleUpdate = MutableLiveData<String>()
    val selectedVehicleUpdate: LiveData<String>
        get() = _selectedVehicleUpdate

    /**
     * Single-shot event fired by getShareCode when the user has no vehicle with all permissions.
     */
    protected val _showNoVehicleForUserError = SingleLiveEvent<Void>()
    val showNoVehicleForUserError: LiveData<Void>
        get() = _showNoVehicleForUserError

    fun reloadContent() {
        getVehiclesShares()
    }

    /**
     * Requests a sharing code for the current user, or reports that the user has no own vehicle to share.
     */
    fun getShareCode() = viewModelScope.launch {
        val userId = PortalApiClient.getInstance().userId.toString()
        if (userHasOwnVehicle) {
            withContext(dispatcherProvider.backgroundHeavy) {
                PortalApiClient.getInstance().requestSharingCode(userId,
                        object : ServiceCallback<ServiceResponse<SharingCode>> {
                            override fun onResult(response: ServiceResponse<SharingCode>) {
                                // A successful response whose result is null is handled like a
                                // failure and goes to onError.
                                if (response.isSuccessful && response.result != null) {
                                    val sharingCode = response.result!!.sharingCode
                                    _sharingCode.postValue(sharingCode)
                                    return
                                }
                                onError(response)
                            }
                        })
            }
        } else {
            _showNoVehicleForUserError.postCall()
        }
    }

    fun onRemoveClicked(item: ListItemView) {
        // Type 1 edits myVehicles by revoking that user's access to one of the user's vehicles;
        // any other type edits personVehicles by removing the subscription shared to the user.
        if (item.type == 1) {
            onMyVehicleRemoveClicked(item)
        } else {
            onPersonVehicleRemoveClicked(item)
        }
    }

    fun refreshUser() {
        viewModelScope.launch {
            withContext(dispatcherProvider.backgroundHeavy) {
                PortalApiClient.getInstance().getUser(object : ServiceCallback<ServiceResponse<InsuredPerson>> {
                    override fun onResult(response: ServiceResponse<InsuredPerson>) {
                        // The reload runs whatever the response, success or failure.
                        reloadContent()
                    }
                })
            }
        }
    }

    private fun onMyVehicleRemoveClicked(item: ListItemView) {
        _showLoader.call()
        PortalApiClient.getInstance().revokeUserAccessToVehicle(item.subscriptionId, item.userName,
                object : ServiceCallback<ServiceResponse<Void>> {
                    override fun onResult(response: ServiceResponse<Void>) {
                        if (response.isSuccessful) {
                            // Iterates a copy so that shares.remove below can drop a view without
                            // disturbing this loop.
                            val sharesIterator: ArrayList<SharesView> = ArrayList(shares)
                            for (view in sharesIterator) {
                                // Posting and hiding the loader happen only inside this match,
                                // once per view named item.userName; if no view matches, neither
                                // runs.
                                if (view.name == item.userName) {
                                    for (entry in view.myVehicles.entries) {
                                        if (entry.key == item.subscriptionId) {
                                            // Assigning a new map instead of removing from the one
                                            // being iterated keeps the entries iterator valid; it
                                            // drops only the revoked vehicle of this user.
                                            view.myVehicles = LinkedHashMap(view.myVehicles).apply { remove(entry.key) }
                                        }
                                    }
                                    // A user left with no vehicles in either direction is dropped
                                    // from the list.
                                    if (view.personVehicles.isEmpty() && view.myVehicles.isEmpty()) {
                                        shares.remove(view)
                                    }
                                    _sharesContent.postValue(shares)
                                    _hideLoader.call()
                                }
                            }
                            return
                        }
                        onError(response)
                    }
                })
    }

    private fun onPersonVehicleRemoveClicked(item: ListItemView) {
        _showLoader.call()
        PortalApiClient.getInstance().removeSubscriptionForUser(item.subscriptionId,
                object : ServiceCallback<ServiceResponse<Void>> {

                    override fun onResult(response: ServiceResponse<Void>) {
                        if (response.isSuccessful) {
                            // Updates the repository and the selected vehicle for the removed
                            // subscription before the list is edited and posted.
                            onVehicleRemoved(item.subscriptionId)
                            // An explicit iterator lets iterator.remove drop views while looping
                            // without a ConcurrentModificationException.
                            val iterator: kotlin.collections.MutableIterator<SharesView> = shares.iterator()
                            while (iterator.hasNext()) {
                                val view: SharesView = iterator.next()
                                if (view.name == item.userName) {
                                    if (view.personVehicles.containsKey(item.subscriptionId)) {
                                        view.personVehicles.remove(item.subscriptionId)
                                    }
                                    if (view.personVehicles.isEmpty() && view.myVehicles.isEmpty()) {
                                        iterator.remove()
                                    }
                                }
                            }
                            _sharesContent.postValue(shares)
                            _hideLoader.call()
                            return
                        }
                        onError(response)
                    }
                })
    }

    /**
     * Drops the subscription from the repository's insured vehicle list, then reports the client's
     * selectedVehicle name, or calls MyApp.onSelectedVehicleNull when no vehicle is selected.
     */
    private fun onVehicleRemoved(subscriptionId: Int) {
        vehicleRepository.removeVehicleFromInsuredVehicleList(subscriptionId)
        val selectedVehicle = PortalApiClient.getInstance().selectedVehicle
        if (selectedVehicle != null) {
            _selectedVehicleUpdate.postValue(selectedVehicle.fullFriendlyName)
        } else {
            MyApp.getInstance().onSelectedVehicleNull()
        }
    }

    private fun getVehiclesShares() {
        // Runs before the coroutine starts, so the old vehicles, shares and flag are gone before
        // the new load writes them.
        clear()
        viewModelScope.launch {
            _showLoader.call()
            vehicleRepository.getInsuredVehicleList().also { vehicles ->
                if (vehicles.isEmpty()) {
                    // With no insured vehicles the chain stops here and neither share request is
                    // made.
                    onNothingReceived()
                    return@launch
                }
                vehicles.forEach {
                    // Set to true once any vehicle grants all permissions; clear() resets it to
                    // false before each load.
                    if (it.userHasAllPermissionsGranted()) userHasOwnVehicle = true
                }
                userInsuredVehicles.addAll(vehicles)
                // The accepted shares arrive later, in onActiveAcceptedShares, which continues the
                // chain.
                getAcceptedShares()
            }
        }
    }

    /**
     * Sends one getVehicleUsers request per vehicle with all permissions; each answer is merged on
     * its own by onVehicleUsers, so the list is posted once per non-empty answer, in arrival
     * order.
     */
    private fun getVehicleUsers() = viewModelScope.launch {
        withContext(dispatcherProvider.backgroundHeavy) {
            userInsuredVehicles
                    .filter { it.userHasAllPermissionsGranted() }
                    .forEach { vehicle ->
                        PortalApiClient.getInstance().getVehicleUsers(vehicle.policyVehicleUnitId,
                                object : ServiceCallback<ServiceResponse<List<VehicleUser>>> {
                                    override fun onResult(response: ServiceResponse<List<VehicleUser>>) {
                                        if (response.isSuccessful && response.result != null) {
                                            val vehicleUsers: List<VehicleUser> = response.result!!
                                            // An empty user list triggers no merge and no post.
                                            if (vehicleUsers.isNotEmpty())
                                                onVehicleUsers(vehicleUsers, vehicle.policyVehicleUnitId)
                                        } else {
                                            // On failure the list built so far is still posted
                                            // before onError runs.
                                            _sharesContent.postValue(shares)
                                            onError(response)
                                        }
                                    }
                                })
                    }
        }
    }

    /**
     * Sends the request on the background dispatcher; the callback hands a successful non-null
     * result to onActiveAcceptedShares and anything else to onError.
     */
    private suspend fun getAcceptedShares() {
        withContext(dispatcherProvider.backgroundHeavy) {
            PortalApiClient.getInstance().getActiveAcceptedShares(
                    object : ServiceCallback<ServiceResponse<List<AcceptedShare>>> {
                        override fun onResult(response: ServiceResponse<List<AcceptedShare>>) {
                            if (response.isSuccessful && response.result != null)
                                onActiveAcceptedShares(response.result!!)
                            else
                                onError(response)
                        }
                    })
        }
    }

    /**
     * Adds the other users of the given own vehicle to the shares list.
     */
    private fun onVehicleUsers(vehicleUsers: List<VehicleUser>, vehicleId: Int) {
        val apiClient = PortalApiClient.getInstance()
        val myUsername = apiClient.getUsername()
        for (vehicleUser in vehicleUsers) {
            // Skips the current user, so only other users appear. Example: users [me, B] for
            // vehicle 10 give B the entry {10: name}; a later answer for vehicle 11 that also
            // lists B extends B's map to {10, 11}.
            if (myUsername != vehicleUser.userName) {
                for (insuredVehicle in userInsuredVehicles) {
                    if (insuredVehicle.policyVehicleUnitId == vehicleId) {
                        val view = SharesView()
                        val my: LinkedHashMap<Int, String> = LinkedHashMap()

                        // Checked before any add, so a user seen in an earlier answer or vehicle
                        // is merged into the existing view instead of getting a second one.
                        val userFound = existingUserFoundInShares(vehicleUser.userName)
                        my[vehicleId] = insuredVehicle.fullFriendlyName
                        view.name = vehicleUser.userName
                        view.myVehicles = my
                        if (!userFound) shares.add(view) else {
                            // The loop variable shadows the shares field and names one SharesView.
                            for (shares in shares) {
                                if (shares.name == vehicleUser.userName) {
                                    val vehiclesMap = shares.myVehicles
                                    vehiclesMap[vehicleId] = insuredVehicle.fullFriendlyName
                                    shares.myVehicles = vehiclesMap
                                }
                            }
                        }
                    }
                }
            }
        }
        _hideLoader.call()
        _sharesContent.postValue(shares)
    }

    private fun onActiveAcceptedShares(acceptedShares: List<AcceptedShare>?) {
        // IDs of the user's vehicles with all permissions; also decides below whether
        // getVehicleUsers runs.
        val vehicleIds = getUserVehiclesIds()
        if (acceptedShares != null) {
            for (acceptedShare in acceptedShares) {
                val unitIds = acceptedShare.subscriptions
                for (unitIdInfo in unitIds) {
                    val subscriptionId = unitIdInfo.subscriptionId
                    // Shares of the user's own vehicles are skipped here; their other users are
                    // added by getVehicleUsers instead.
                    if (vehicleIds.contains(subscriptionId)) {
                        continue
                    }
                    val view = SharesView()
                    val vehiclesMap: LinkedHashMap<Int, String> = LinkedHashMap()
                    // The friendly name comes from userInsuredVehicles; a subscription with no
                    // matching vehicle there is not listed. Example: own IDs [10], share
                    // subscriptions [10, 20], vehicle 20 present: 10 is skipped and the donor gets
                    // personVehicles {20: name}.
                    val vehicle = getUserVehicle(subscriptionId)
                    val userFound: Boolean = existingUserFoundInShares(acceptedShare.donorName)
                    if (vehicle != null) {
                        vehiclesMap[subscriptionId] = vehicle.fullFriendlyName
                        view.name = acceptedShare.donorName
                        view.personVehicles = vehiclesMap
                        if (!userFound) shares.add(view) else {
                            for (shares in shares) {
                                if (shares.name == acceptedShare.donorName) {
                                    val personVehicles = shares.personVehicles
                                    personVehicles[subscriptionId] = vehicle.fullFriendlyName
                                    shares.personVehicles = personVehicles
                                }
                            }

                        }
                    }
                }
            }
        }
        // With own vehicles the list is posted later by getVehicleUsers; otherwise the donor
        // shares are posted now, or onNothingReceived runs when there are none.
        if (vehicleIds.isNotEmpty())
            getVehicleUsers()
        else if (shares.isNotEmpty()) {
            _hideLoader.call()
            _sharesContent.postValue(shares)
        }
        else
            onNothingReceived()
    }

    /**
     * Scans every view without stopping early; true if any view has that name.
     */
    private fun existingUserFoundInShares(vehicleUserName: String): Boolean {
        var userFound = false
        for (views in shares) {
            if (views.name == vehicleUserName)
                userFound = true
        }
        return userFound
    }

    /**
     * These IDs are matched against subscription IDs in onActiveAcceptedShares.
     */
    private fun getUserVehiclesIds(): List<Int> {
        return userInsuredVehicles
                .filter { it.userHasAllPermissionsGranted() }
                .map { it.policyVehicleUnitId }
    }

    /**
     * Returns the last vehicle with a matching ID, or null when none matches.
     */
    private fun getUserVehicle(id: Int): InsuredVehicle? {
        var vehicle: InsuredVehicle? = null
        for (insuredVehicle in userInsuredVehicles) {
            if (id == insuredVehicle.policyVehicleUnitId) {
                vehicle = insuredVehicle
            }
        }
        return vehicle
    }

    /**
     * Resets all load state.
     */
    private fun clear() {
        userInsuredVehicles.clear()
        shares = arrayListOf()
        userHasOwnVehicle = false
    }

}
