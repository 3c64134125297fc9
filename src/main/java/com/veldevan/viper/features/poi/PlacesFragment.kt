/*
 * Shows place rules in an expandable list with one group per vehicle, where each group is a flat
 * run of location rows, each followed by its rule rows. PoiUtil.loadManagedPOIs fills the shared
 * locations and rules fields, and getParentList turns those into adapter items. Row taps and
 * RuleOptionsDialog choices either call PortalApiClient and then patch the adapter in place, or
 * reload everything through loadData. Edits open other activities, and onActivityResult routes
 * their results back by request code. loadData must finish before getParentList has data, and it
 * needs the fragment's view because it calls requireView.
 */
package com.veldevan.viper.features.poi

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.portalapiclient.models.poi.PlaceRule
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.features.poi.accordion.models.ChildItem
import com.veldevan.viper.features.poi.accordion.models.PlacesParentItem
import com.veldevan.viper.features.poi.accordion.models.RuleChildItem
import com.veldevan.viper.features.poi.accordion.placesAccordion.PlacesAccordionClickListener
import com.veldevan.viper.features.poi.accordion.placesAccordion.PlacesAdapter
import com.veldevan.viper.features.poi.geofencing.PoiGeofencing
import com.veldevan.viper.features.poi.model.PNLocation
import com.veldevan.viper.features.poi.model.PNRule
import com.veldevan.viper.features.poi.ruleDetails.AssignToVehicleActivity
import com.veldevan.viper.features.poi.ruleDetails.RuleDetailsActivity
import com.veldevan.viper.features.poi.ruleDetails.RuleReachAnotherLocationActivity
import com.veldevan.viper.utils.showServerError
import timber.log.Timber

/**
 * Implements both the accordion click listener and the RuleOptionsDialog listener, so row taps and
 * dialog choices are both handled here and share the same adapter and cached lists.
 */
class PlacesFragment : AbsFragment(), PlacesAccordionClickListener, RuleOptionsDialog.Listener {

    /**
     * Request codes let onActivityResult tell apart results from the location editor, the two rule
     * editors and the vehicle assignment screen.
     */
    companion object {
        const val ADD_LOCATION_REQUEST_CODE = 10001
        const val EDIT_RULE_REQUEST_CODE = 10002
        const val EDIT_REACH_LOCATION_REQUEST_CODE = 10003
        const val ASSIGN_RULE_REQUEST_CODE = 10004
    }

    /**
     * Built in onCreate with an empty list, so it already exists when onViewCreated restores its
     * saved state.
     */
    private lateinit var placesAdapter: PlacesAdapter

    /**
     * Refilled in place by loadData with clear and addAll, while rules is replaced with a new list
     * each time.
     */
    private var locations: MutableList<PNLocation> = mutableListOf()
    private var rules: List<PNRule> = emptyList()

    /**
     * Used only in deleteLocation, when removing a vehicle group leaves the adapter with no
     * groups.
     */
    internal var fragmentEventsListener: IPlaceNotificationFragmentEvents? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created before any view exists so that onViewCreated and onSaveInstanceState can always
        // use it.
        placesAdapter = PlacesAdapter(requireActivity(), listOf(), this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_places, container, false/*actually is false because a fragment will be attached to the activity to build the UI layout*/)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved adapter state is applied before the data arrives, because the parent list is only
        // set inside the loadData callback.
        placesAdapter.onRestoreInstanceState(savedInstanceState)

        // The RecyclerView gets its adapter and layout manager only after the first load
        // completes, and the first vehicle group is then expanded if there is one.
        loadData {
            placesAdapter.setParentList(getParentList(), false)

            requireView().findViewById<RecyclerView>(R.id.places_recycler_view)?.let { recyclerView ->
                recyclerView.adapter = placesAdapter
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            }

            if (placesAdapter.itemCount > 0) {
                placesAdapter.expandParent(0)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        placesAdapter.onSaveInstanceState(outState)
    }

    /**
     * Shows the progress overlay and hides it again when the load answers. If the fragment is no
     * longer visible at that point, the fields stay unchanged and callback is not run.
     */
    private fun loadData(callback: () -> Unit) {
        requireView().findViewById<FrameLayout>(R.id.progress).visibility = View.VISIBLE
        PoiUtil.loadManagedPOIs { locations, rules ->
            if (!isVisible) return@loadManagedPOIs
            requireView().findViewById<FrameLayout>(R.id.progress).visibility = View.GONE
            // Clearing and refilling keeps the same list object, so code that already holds
            // locations sees the new contents.
            this.locations.clear()
            this.locations.addAll(locations)
            this.rules = rules
            callback()
        }
    }

    /**
     * The Int id from the row is widened to Long to match PNLocation.id. If no cached location
     * matches, nothing happens.
     */
    override fun onLocationEditClicked(locationId: Int) {
        locations.firstOrNull { it.id == locationId.toLong() }?.let { location ->
            startActivityForResult(
                AddLocationActivity.getActivityIntent(requireContext(), location),
                ADD_LOCATION_REQUEST_CODE
            )
        }
    }

    /**
     * listPosition is the index of the vehicle group. The child is found by equality in that
     * group's list, and nothing is deleted until the user confirms the dialog.
     */
    override fun onLocationDeleteClicked(listPosition: Int, childItem: ChildItem) {
        val parentChildList = placesAdapter.getParentList()[listPosition].childList
        val childIndex = parentChildList.indexOf(childItem)
        if (childIndex == -1) {
            Timber.w("Item not found")
            return
        }
        val message = getString(R.string.poi_delete_location_confirmation, childItem.name)
        showDeleteConfirmationDialog(message, { dialog, _ ->
            dialog.dismiss()
            deleteLocation(childIndex, parentChildList, listPosition, childItem)
        })
    }

    /**
     * Removes a location row plus the rule rows that follow it, up to the next location row.
     * Example with children [L1, R1, R2, L2, R3] and L2 at index 3: there is no later location, so
     * the end is null and hasRules is true. The slice is [L2, R3], R3's id is deleted, the list
     * becomes [L1, R1, R2], and notifyChildRangeRemoved(position, 3, 2) is sent. For L1 at index
     * 0, the end is 3 and the slice is [L1, R1, R2].
     */
    private fun deleteLocation(
        childIndex: Int,
        parentChildList: MutableList<ChildItem>,
        listPosition: Int,
        childItem: ChildItem
    ) {
        // Index of the next location item, which ends the rules of this location
        val locationEndPosition =
            (childIndex + 1 until parentChildList.size)
                .asSequence()
                .firstOrNull {
                    parentChildList[it].type == 100
                }

        // hasRules is false only when the location is at index 0 and no other location follows it.
        // In that case the whole group is deleted and the vehicle's parent row is removed.
        val hasRules = childIndex > 0 || locationEndPosition != null
        val rulesToBeRemoved: List<ChildItem>? = when {
            hasRules -> parentChildList.subList(childIndex, locationEndPosition ?: parentChildList.size)
            else -> null
        }

        val (rulesToBeRemoved1, rulesToBeDeleted) = if(rulesToBeRemoved == null) {
            parentChildList to parentChildList
        } else {
            rulesToBeRemoved to rulesToBeRemoved
        }

        // The safe cast to RuleChildItem skips location rows, so only rule ids are sent to
        // deleteRules.
        val ruleIdsToDelete = rulesToBeDeleted.mapNotNull { (it as? RuleChildItem)?.tag }
        deleteRules(ruleIdsToDelete) {
            // The reload runs after every delete request has answered, including failed ones, so
            // the adapter is patched even if some deletes failed.
            loadData {

                if (hasRules) {
                    placesAdapter.getParentList()[listPosition].childItems = (parentChildList.filterNot {
                        rulesToBeRemoved1.contains(it)
                    }.toMutableList())
                    // The range counts the location row plus its rules. It uses the same end index
                    // as the slice, so the notified count matches the rows filtered out.
                    val range = parentChildList.size.let { size ->
                        if (locationEndPosition != null) {
                            locationEndPosition - childIndex
                        } else {
                            size - childIndex
                        }
                    }
                    placesAdapter.notifyChildRangeRemoved(listPosition, childIndex, range)
                } else {
                    placesAdapter.getParentList().removeAt(listPosition)
                    placesAdapter.notifyParentRemoved(listPosition)

                    if (placesAdapter.getParentList().isEmpty()) {
                        fragmentEventsListener?.onAllRulesDeleted()
                    }
                }

                // rules has just been reloaded here, so the location itself is deleted on the
                // server only if no remaining rule uses it as primary or secondary location.
                val ruleExists = rules.any {
                    it.primaryLocationId == childItem.tag.toLong() ||
                            it.secondaryLocationId == childItem.tag.toLong()
                }
                if (!ruleExists) {
                    // A failed place delete only shows the server error. The rows were already
                    // removed from the adapter above.
                    PortalApiClient.getInstance().deleteUserPlace(childItem.tag.toLong(), ServiceCallback { createPlaceNotificationServiceResponse: ServiceResponse<Void> ->
                        if (!createPlaceNotificationServiceResponse.isSuccessful) {
                            createPlaceNotificationServiceResponse.showServerError()
                        }
                    })
                }
            }
        }
    }

    /**
     * The cached rule's enabled flag is written first because createPlaceRule builds the request
     * body from that PNRule.
     */
    override fun onRuleSwitchClicked(ruleId: Int, selected: Boolean) {
        val rule = rules.firstOrNull { it.id == ruleId.toLong() }

        if (rule != null) {
            rule.enabled = selected
            val apiRule = PoiUtil.createPlaceRule(rule)
            requireView().findViewById<FrameLayout>(R.id.progress).visibility = View.VISIBLE
            PortalApiClient.getInstance().updatePlaceRule(apiRule, rule.id, ServiceCallback { updateRuleResponse: ServiceResponse<PlaceRule> ->
                requireView().findViewById<FrameLayout>(R.id.progress).visibility = View.GONE
                if (updateRuleResponse.isSuccessful) {
                    updateRuleResponse.result?.let {
                        val updatedRule = PoiUtil.createPNRule(it)
                        // Copies the list and swaps the server's version in at the old rule's
                        // index, then assigns the copy back to rules.
                        val list = ArrayList(rules)
                        val ruleIndex = list.indexOf(rule)
                        list[ruleIndex] = updatedRule
                        rules = list

                        placesAdapter.let { adapter ->
                            for (parentIndex in adapter.getParentList()
                                .indices) {
                                val childList = adapter.getParentList()[parentIndex].childList
                                // Finds the first rule row with this id. The loop stops at the
                                // first vehicle group that has one, so only that row is refreshed.
                                val childIndex = childList.indexOfFirst { childItem ->
                                    childItem.type == 101 && childItem.tag == ruleId
                                }

                                if (childIndex != -1) {
                                    val ruleChildItem = childList[childIndex] as RuleChildItem
                                    // Keeps the row's existing Rule type and takes all other
                                    // fields from the rule the server returned.
                                    val childItem = createRuleChildItem(ruleChildItem.rule, updatedRule)
                                    childList[childIndex] = childItem
                                    adapter.notifyChildChanged(parentIndex, childIndex)
                                    break
                                }
                            }
                        }
                    }
                } else {
                    updateRuleResponse.showServerError()
                }
            })
        }
    }

    /**
     * Walks backward from the rule row to the nearest location row to get the location name for
     * the dialog. A rule not found in the list (index -1) or at index 0 only logs a warning.
     */
    override fun onRuleMoreButtonClicked(childItem: RuleChildItem, parentPosition: Int) {
        val childList = placesAdapter.getParentList()[parentPosition].childList
        val ruleItemIndex = childList.indexOf(childItem)

        if (ruleItemIndex >= 1) {
            var locationIndex = -1
            for (i in ruleItemIndex - 1 downTo 0) {
                if (childList[i].type == 100) {
                    locationIndex = i
                    break
                }
            }

            if (locationIndex >= 0) {
                val locationName = childList[locationIndex].name
                showRuleOptionsDialog(locationName, childItem, parentPosition)
            }

        } else {
            Timber.w("Item not found")
        }
    }

    /**
     * For a reach-another-location rule, the editor gets every cached location except the rule's
     * own primary location, so that location cannot be picked as the destination. The two timed
     * rules open the generic details screen. Other rule types ignore the tap.
     */
    override fun onRuleClicked(childItem: RuleChildItem) {

        when (childItem.rule) {
            Rule.REACH_ANOTHER_POI_IN_GIVEN_TIME ->
                rules.firstOrNull { it.id == childItem.tag.toLong() }?.let { rule ->

                    startActivityForResult(
                        RuleReachAnotherLocationActivity.getActivityIntent(
                            requireContext(),
                            locations.filter { it.id != rule.primaryLocationId },
                            childItem.secondaryLocationId,
                            childItem.timeToReachSecondaryLocation,
                            childItem.tag
                        ),
                        EDIT_REACH_LOCATION_REQUEST_CODE
                    )
                }

            Rule.MUST_BE_IN_GIVEN_TIME, Rule.MUST_LEAVE_IN_GIVEN_TIME ->
                rules.firstOrNull { it.id == childItem.tag.toLong() }?.let { rule ->

                    startActivityForResult(
                        RuleDetailsActivity.getActivityIntent(requireContext(), rule),
                        EDIT_RULE_REQUEST_CODE
                    )
                }

            else -> {
                /* Do nothing */
            }
        }
    }

    @Suppress("ComplexMethod")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {

            ADD_LOCATION_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The edited location comes back under the "EXTRA_LOCATION" key. The cached
                    // copy is replaced by id, every row showing it is renamed, and geofencing is
                    // invalidated.
                    val editedLocation = data.getParcelableExtra<PNLocation>(
                        "EXTRA_LOCATION"
                    )

                    if (editedLocation != null) {
                        val locationIndex = locations.indexOfFirst {
                            it.id == editedLocation.id
                        }
                        if (locationIndex >= 0) {
                            locations[locationIndex] = editedLocation
                        }
                        updateLocationsSection(editedLocation)
                        PoiGeofencing.invalidate()
                    }
                }
            }

            EDIT_RULE_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {

                    // A full reload follows because the details screen may have changed any field
                    // of the rule.
                    reloadAdapter()
                }
            }

            EDIT_REACH_LOCATION_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val ruleId = RuleReachAnotherLocationActivity.getRuleId(data)
                    val secondaryLocationId = RuleReachAnotherLocationActivity.getSelectedLocationId(data)
                    // The destination name is looked up in the cached locations and stays null if
                    // the id is not among them.
                    val secondaryLocationName = locations.firstOrNull { it.id == secondaryLocationId }?.name
                    val duration = RuleReachAnotherLocationActivity.getDuration(data)

                    updateReachLocationRule(ruleId, secondaryLocationId, secondaryLocationName, duration)
                }
            }

            ASSIGN_RULE_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Without the id extra, -1 is used, and the lookup below then finds no rule
                    // unless one has that id.
                    val ruleId = data.getIntExtra("RULE_ID_EXTRA", -1)
                    val selectedVehiclesIdList = data.getIntArrayExtra("SELECTED_VEHICLES_ID_LIST_EXTRA")

                    rules.firstOrNull { it.id == ruleId.toLong() }?.let { rule ->

                        assignRuleToOtherVehicles(rule, selectedVehiclesIdList)
                    }
                }
            }
        }
    }

    /**
     * Sends one create request per selected vehicle, each a copy of the rule with that vehicle's
     * id set. Each successful request starts its own full reload, so three vehicles lead to three
     * reloads. A null array sends nothing.
     */
    private fun assignRuleToOtherVehicles(rule: PNRule, selectedVehiclesIdList: IntArray?) {
        selectedVehiclesIdList?.forEach {
            val apiRule = PoiUtil.createPlaceRule(rule)
            apiRule.policyVehicleUnitId = it.toLong()
            requireView().findViewById<FrameLayout>(R.id.progress).visibility = View.VISIBLE
            PortalApiClient.getInstance().createPlaceRule(apiRule, ServiceCallback { createNotificationResponse: ServiceResponse<PlaceRule> ->
                requireView().findViewById<FrameLayout>(R.id.progress).visibility = View.GONE
                if (createNotificationResponse.isSuccessful) {
                    reloadAdapter()
                } else {
                    createNotificationResponse.showServerError()
                }
            })
        }
    }

    /**
     * Updates the matching row and notifies the adapter first, then writes the same values into
     * the cached rule and sends it to the server. It reloads everything on success and returns
     * after the first matching row.
     */
    private fun updateReachLocationRule(
        ruleIdEdited: Int,
        secondaryLocationId: Long,
        secondaryLocationName: String?,
        duration: Long
    ) {
        val parentList = placesAdapter.getParentList()
        for (parentIndex in parentList.indices) {
            val childItems = parentList[parentIndex].childList
            for (childIndex in childItems.indices) {
                val childItem = childItems[childIndex]
                // The is-check smart-casts the row so that the secondary-location fields can be
                // set on it.
                if (childItem.type == 101 && childItem.tag == ruleIdEdited && childItem is RuleChildItem) {
                    childItem.secondaryLocationId = secondaryLocationId
                    childItem.secondaryLocationName = secondaryLocationName
                    childItem.timeToReachSecondaryLocation = duration

                    placesAdapter.notifyChildChanged(parentIndex, childIndex)

                    val rule = rules.firstOrNull { it.id == ruleIdEdited.toLong() }
                    if (rule != null) {
                        rule.secondaryLocationId = secondaryLocationId
                        rule.timeToReachSecondaryLocation = duration

                        val apiRule = PoiUtil.createPlaceRule(rule)
                        requireView().findViewById<FrameLayout>(R.id.progress).visibility = View.VISIBLE
                        PortalApiClient.getInstance().updatePlaceRule(apiRule, rule.id, ServiceCallback { updateNotificationResponse: ServiceResponse<PlaceRule> ->
                            requireView().findViewById<FrameLayout>(R.id.progress).visibility = View.GONE
                            if (updateNotificationResponse.isSuccessful) {
                                reloadAdapter()
                            } else {
                                updateNotificationResponse.showServerError()
                            }
                        })
                    }
                    return
                }
            }
        }
    }

    /**
     * Builds one parent per vehicle id found in the rules, in the order each id first appears.
     * Groups whose vehicle is not in the insured vehicles list are dropped. The parent tag is the
     * vehicle's policyVehicleUnitId, which the dialog handlers below match against.
     */
    private fun getParentList(): List<PlacesParentItem> {
        val vehicles = loadVehiclesList()
        val locationName = locations
        val rules = rules
        val groupedRules = rules.groupBy { it.vehicleId }

        return groupedRules.mapNotNull { (vehicleId, rulesList) ->
            val vehicle = vehicles.firstOrNull { it.policyVehicleUnitId == vehicleId }
            if (vehicle != null) {
                val parentItemName = vehicle.fullFriendlyName

                val childItemsList = getChildItemsList(rulesList, locationName)
                PlacesParentItem(
                    parentItemName,
                    childItemsList,
                    vehicle.policyVehicleUnitId
                )
            } else {
                null
            }

        }
    }

    /**
     * Groups the rules by primary location and emits each location row (type 100, tag = location
     * id) followed by its rule rows. Example: rules A at 5, B at 7 and C at 5 give [L5, A, C, L7,
     * B]. A location missing from the cache drops its rules too, and a rule whose ruleId matches
     * no Rule value is dropped. deleteLocation, onRuleMoreButtonClicked and onRuleDeleteClicked
     * rely on this layout.
     */
    private fun getChildItemsList(
        rulesList: List<PNRule>,
        locationsList: List<PNLocation>
    ): MutableList<ChildItem> {
        val groupedRules = rulesList.groupBy { it.primaryLocationId }

        return groupedRules.mapNotNull { (primaryLocationId, rulesList) ->

            val location = locationsList.firstOrNull { it.id == primaryLocationId }
            if (location != null) {

                val itemsList: MutableList<ChildItem> = mutableListOf()
                itemsList.add(
                    ChildItem(
                        location.name,
                        100,
                        location.id.toInt()
                    )
                )

                val childItems = rulesList.mapNotNull { rule ->
                    Rule.values().firstOrNull { it.ruleEnumId == rule.ruleId.toInt() }?.let { r ->
                        createRuleChildItem(r, rule)
                    }
                }
                itemsList.addAll(childItems)

                itemsList
            } else {
                null
            }
        }.flatten().toMutableList()
    }

    /**
     * Rule rows use type 101 and carry the rule id as tag. The secondary location name is resolved
     * from the cached locations and is null when there is no secondary id or no match.
     */
    fun createRuleChildItem(ruleType: Rule, rule: PNRule): RuleChildItem {
        val ruleItem = RuleChildItem(
            rule = ruleType,
            type = 101,
            tag = rule.id.toInt()
        )
        ruleItem.selected = rule.enabled
        ruleItem.timeRanges = rule.timeRanges
        ruleItem.secondaryLocationId = rule.secondaryLocationId
        ruleItem.secondaryLocationName = rule.secondaryLocationId?.let {
            locations.firstOrNull { it.id == rule.secondaryLocationId }?.name
        }
        ruleItem.timeToReachSecondaryLocation = rule.timeToReachSecondaryLocation
        return ruleItem
    }

    /**
     * Sends every delete at once and counts the responses down, so callback runs once after the
     * last response, whether it succeeded or failed. Example: three ids make the count go 3, 2, 1,
     * 0, and the callback runs at 0. An empty list calls back at once.
     */
    private fun deleteRules(ruleIdsToDelete: List<Int>, callback: () -> Unit) {
        var count = ruleIdsToDelete.size
        if (count == 0) {
            callback()
            return
        }
        ruleIdsToDelete.forEach { ruleToDelete ->
            PortalApiClient.getInstance().deletePlaceRule(ruleToDelete.toLong(), ServiceCallback { deleteResponse: ServiceResponse<Void> ->
                count--
                if (deleteResponse.isSuccessful) {
                    PoiGeofencing.invalidate()
                } else {
                    deleteResponse.showServerError()
                }
                if (count == 0) {
                    callback()
                }
            })
        }
    }

    private fun loadVehiclesList(): List<InsuredVehicle> {
        val apiClientInstance: PortalApiClient = PortalApiClient.getInstance()
        val insuredVehicles: MutableList<InsuredVehicle?> =
            apiClientInstance.insuredVehiclesList
        // Null entries in the client's cached vehicle list are dropped.
        return insuredVehicles.filterNotNull()
    }

    /**
     * Renames every row for this location in every vehicle group, since one location can appear
     * under several vehicles.
     */
    private fun updateLocationsSection(editedLocation: PNLocation) {
        val parentList = placesAdapter.getParentList()
        for (parentIndex in parentList.indices) {
            val childItems = parentList[parentIndex].childList
            for (childIndex in childItems.indices) {
                val childItem = childItems[childIndex]
                if (childItem.type == 100 && childItem.tag == editedLocation.id.toInt()) {
                    childItem.name = editedLocation.name

                    placesAdapter.notifyChildChanged(parentIndex, childIndex)
                }
            }
        }
    }

    private fun showRuleOptionsDialog(locationName: String, childItem: RuleChildItem, parentPosition: Int) {
        // Only counts the insured vehicles, for the hasMultipleVehicles value passed to the
        // dialog. Only the three timed rule types set hasTime.
        val hasMultipleVehicles = loadVehiclesList().size > 1
        val hasTime = childItem.rule == Rule.REACH_ANOTHER_POI_IN_GIVEN_TIME ||
                childItem.rule == Rule.MUST_BE_IN_GIVEN_TIME ||
                childItem.rule == Rule.MUST_LEAVE_IN_GIVEN_TIME
        val ruleName = getString(childItem.rule.title)

        RuleOptionsDialog.show(this, locationName, ruleName,
            placesAdapter.getParentList()[parentPosition].tag, childItem.tag, hasTime, hasMultipleVehicles)
    }

    /**
     * Finds the vehicle group by tag, then the rule row by rule id, and reuses onRuleClicked to
     * open the matching editor.
     */
    override fun onEditRuleClicked(vehicleId: Int, ruleId: Int) {
        val parentList = placesAdapter.getParentList()
        for (parentItem in parentList) {
            if (parentItem.tag == vehicleId) {
                for (childItem in parentItem.childList) {
                    if (childItem is RuleChildItem && childItem.tag == ruleId) {
                        if (childItem is RuleChildItem) {
                            onRuleClicked(childItem)
                        }
                        return
                    }
                }
            }
        }
    }

    /**
     * The group index is kept from the loop so that the confirmed delete can find the rule's list
     * again through onRuleDeleteClicked.
     */
    override fun onDeleteRuleClicked(vehicleId: Int, ruleId: Int) {
        val parentList = placesAdapter.getParentList()

        for (listPosition in parentList.indices) {
            val parentItem = parentList[listPosition]

            if (parentItem.tag == vehicleId) {
                for (childItem in parentItem.childList) {
                    if (childItem is RuleChildItem && childItem.tag == ruleId) {
                        val message = getString(R.string.poi_delete_rule_confirmation, childItem.name)
                        showDeleteConfirmationDialog(message, { dialog, _ ->
                            dialog.dismiss()
                            if (childItem is RuleChildItem) {
                                onRuleDeleteClicked(listPosition, childItem)
                            }
                        })
                        return
                    }
                }
            }
        }
    }

    /**
     * Matches the first child in the vehicle group whose tag equals ruleId, then opens the
     * assignment screen with the vehicle and rule tags.
     */
    override fun onAssignRuleToOtherVehicleClicked(vehicleId: Int, ruleId: Int) {
        val parentList = placesAdapter.getParentList()
        for (parentItem in parentList) {
            if (parentItem.tag == vehicleId) {
                for (childItem in parentItem.childList) {
                    if (childItem.tag == ruleId) {
                        startActivityForResult(AssignToVehicleActivity.getActivityIntent(requireContext(), parentItem.tag, childItem.tag), ASSIGN_RULE_REQUEST_CODE)
                        return
                    }
                }
            }
        }
    }

    /**
     * Deletes only this rule when a neighbouring row is also a rule. Example: in [L1, R1, R2],
     * deleting R1 removes just R1. In [L1, R1, L2, R2], R1 is alone, so its location L1 is deleted
     * instead. A rule at index 0 or not found does nothing.
     */
    private fun onRuleDeleteClicked(parentPosition: Int, childItem: RuleChildItem) {
        val childList = placesAdapter.getParentList()[parentPosition].childList
        val ruleIndex = childList.indexOf(childItem)
        if (ruleIndex > 0) {
            val previousItem = childList[ruleIndex - 1]
            val nextItem = if (childList.size > ruleIndex + 1) childList[ruleIndex + 1] else null
            val isPreviousItemRule = previousItem.type == 101
            val isNextItemRule = nextItem?.type == 101

            if (isPreviousItemRule || isNextItemRule) {
                val rulesToDeleteIdList = mutableListOf(childItem.tag)
                deleteRules(rulesToDeleteIdList) {
                    loadData {
                        // The row is removed only if the reloaded rules no longer contain the id,
                        // so a failed delete leaves the row in place.
                        if (rules.none { it.id == childItem.tag.toLong() }) {
                            placesAdapter.getParentList()[parentPosition].childItems = childList.filter { it != childItem }.toMutableList()
                            placesAdapter.notifyChildRemoved(parentPosition, ruleIndex)
                        }
                    }
                }
            } else {
                // The rule is the only one of its location, so the location goes too
                previousItem.let {
                    // This goes through onLocationDeleteClicked, so a second confirmation dialog,
                    // this time for the location, is shown.
                    onLocationDeleteClicked(parentPosition, it)
                }
            }
        }
    }

    /**
     * Only the positive button runs callback. Cancel just dismisses the dialog.
     */
    private fun showDeleteConfirmationDialog(message: String, callback: DialogInterface.OnClickListener) {
        AlertDialog.Builder(requireContext())
            .setTitle(message)
            .setPositiveButton(android.R.string.ok, callback)
            .setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Reloads the data and replaces the whole parent list, passing true where the first load
     * passed false. The first group is expanded again. The RecyclerView is not set up here, since
     * onViewCreated already bound the adapter.
     */
    fun reloadAdapter() {
        loadData {
            placesAdapter.setParentList(getParentList(), true)

            if (placesAdapter.itemCount > 0) {
                placesAdapter.expandParent(0)
            }
        }
    }
}
