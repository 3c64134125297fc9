/*
 * Builds an accordion screen where the user picks vehicles, locations and rules, then saves one
 * place rule for each combination through the portal API. A RulesAdapter holds the sections as
 * RulesDefParentItem objects told apart by type (0 quick definition, 1 vehicles, 2 locations, 3
 * rules), and the fragment handles the adapter's clicks through RulesAccordionClickListener. The
 * screen starts with only the quick definition section. Choosing a quick definition enters a
 * guided mode in which the locations and rules sections unlock step by step, while the advanced
 * mode item builds all four sections unlocked at once. Detail screens for locations and rule
 * parameters report back through onActivityResult by request code, and the fragment writes their
 * results into the adapter's items; section building waits for loadData's asynchronous callback.
 */
package com.veldevan.viper.features.poi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.poi.PlaceRule
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.features.poi.accordion.models.ChildItem
import com.veldevan.viper.features.poi.accordion.models.RuleChildItem
import com.veldevan.viper.features.poi.accordion.models.RulesDefParentItem
import com.veldevan.viper.features.poi.accordion.models.SelectableChildItem
import com.veldevan.viper.features.poi.accordion.rulesDefAccordion.RulesAccordionClickListener
import com.veldevan.viper.features.poi.accordion.rulesDefAccordion.RulesAdapter
import com.veldevan.viper.features.poi.geofencing.PoiGeofencing
import com.veldevan.viper.features.poi.model.PNLocation
import com.veldevan.viper.features.poi.model.PNTimeRange
import com.veldevan.viper.features.poi.ruleDetails.RuleDetailsActivity
import com.veldevan.viper.features.poi.ruleDetails.RuleReachAnotherLocationActivity
import com.veldevan.viper.utils.showServerError
import es.dmoral.toasty.Toasty

/**
 * Acts as its own adapter click listener, so every accordion interaction lands in the override
 * methods below; the mode flags and the locations list are the state those methods share.
 */
class RulesDefinitionFragment : AbsFragment(), RulesAccordionClickListener {

    /**
     * Set by the hosting code; told through onRulesCreated once every create request started by a
     * save has answered.
     */
    internal var fragmentEventsListener: IPlaceNotificationFragmentEvents? = null
    /* Notified when the user wants to add a shared vehicle. */
    private var listener: Listener? = null
    /**
     * Created in onCreate rather than onCreateView, so the adapter and its items outlive a
     * destroyed and recreated view of the same fragment instance.
     */
    private lateinit var rulesAdapter: RulesAdapter
    private lateinit var saveBtn: View

    /**
     * Raised in onPause and consumed in onResume, so the vehicles section is rebuilt only when the
     * screen returns after a pause, not on its first resume.
     */
    private var shouldUpdateVehicles: Boolean = false
    /**
     * True once the user has picked either a quick definition or advanced mode; false means only
     * the initial quick definition list is shown.
     */
    private var someModeChosen: Boolean = false
    /**
     * Null until a mode is picked; true for the guided quick definition mode, false for advanced
     * mode. Written to the bundle only when not null.
     */
    private var tutorialModeChosen: Boolean? = null
    /**
     * ruleEnumId of the quick definition chosen in guided mode, used to tick that rule in the
     * rules section; -1 while none is chosen.
     */
    private var preselectedRuleId: Int = -1
    /**
     * Last list delivered by PoiUtil.loadManagedLocations; the source for the locations section
     * and for lookups by id.
     */
    private var locations: List<PNLocation> = emptyList()
    /**
     * Vehicle to tick when the vehicles section is next built; getVehicleChildList clears it after
     * the first match, so later rebuilds keep the user's own choice.
     */
    var preselectedVehicleId: Int? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts empty; the sections are set only once locations have loaded in onViewCreated.
        rulesAdapter = RulesAdapter(requireActivity(), listOf(), this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment implementing Listener takes precedence over the activity; if neither
        // implements it, listener stays null and the add vehicle click does nothing.
        listener = parentFragment as? Listener ?: activity as? Listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rules_definition, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        saveBtn = view.findViewById<View>(R.id.saveBtn)
        saveBtn.setOnClickListener {
            savePlaceNotification()
        }

        // Adapter state is restored before the asynchronous load, while the mode flags are read
        // from the bundle only inside the load callback.
        rulesAdapter.onRestoreInstanceState(savedInstanceState)

        // Everything below waits for the managed locations, because the locations section is built
        // from them.
        loadData {

            // The tutorial flag and rule id are read only when a mode was chosen, matching
            // onSaveInstanceState, which writes them only once tutorialModeChosen is set.
            if (savedInstanceState != null) {
                someModeChosen = savedInstanceState.getBoolean(KEY_SOME_MODE_CHOSEN)
                if (someModeChosen) {
                    tutorialModeChosen = savedInstanceState.getBoolean(KEY_TUTORIAL_MODE_CHOSEN)
                    preselectedRuleId = savedInstanceState.getInt(KEY_PRESELECTED_RULE_ID)
                }
            }

            // Picks the sections: guided mode with the preselected rule, advanced mode, or the
            // initial list. For example, someModeChosen true and tutorialModeChosen false give the
            // four unlocked sections of prepareParentItems.
            val parentItems = when {
                someModeChosen -> {
                    when (tutorialModeChosen) {
                        true -> prepareTutorialModeParentItems(preselectedRuleId)
                        else -> prepareParentItems()
                    }
                }
                else -> prepareInitialParentItems()
            }
            rulesAdapter.setParentList(parentItems, false)

            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rules_recycler_view)
            if (recyclerView != null) {
                recyclerView.adapter = rulesAdapter
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }

            // Open Quick Definition section on screen display.
            if (rulesAdapter.itemCount > 0) rulesAdapter.expandParent(0)

            // In guided mode the vehicles section is opened too, and validateData runs so
            // checkToUnlockSections can unlock sections that the current selections already
            // satisfy.
            if (someModeChosen) {
                when (tutorialModeChosen) {
                    true -> {
                        rulesAdapter.expandParent(1)
                        validateData()
                    }
                    else -> {}
                }
                saveBtn.visibility = View.VISIBLE
            }
        }

        // Runs synchronously, before the load callback, so the first onResume after the view is
        // created does not rebuild the vehicles section.
        shouldUpdateVehicles = false
    }

    override fun onResume() {
        super.onResume()
        /* Refresh the vehicles section when returning to this screen. */
        if (shouldUpdateVehicles) {
            updateVehiclesSection()
            shouldUpdateVehicles = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Any pause, including the one caused by starting a detail activity, marks the vehicles
        // section for a rebuild on the next resume.
        shouldUpdateVehicles = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Adapter state goes into the same bundle as the mode flags; onViewCreated restores both.
        rulesAdapter.onSaveInstanceState(outState)
        outState.putBoolean(KEY_SOME_MODE_CHOSEN, someModeChosen)
        if (tutorialModeChosen != null) {
            outState.putBoolean(KEY_TUTORIAL_MODE_CHOSEN, tutorialModeChosen!!)
            outState.putInt(KEY_PRESELECTED_RULE_ID, preselectedRuleId)
        }
    }

    private fun loadData(callback: () -> Unit) {
        // The !! requires the layout to contain a FrameLayout with id progress; it covers the wait
        // for locations.
        requireView().findViewById<FrameLayout>(R.id.progress)!!.visibility = View.VISIBLE
        PoiUtil.loadManagedLocations { locations ->
            if (isVisible) {
                requireView().findViewById<FrameLayout>(R.id.progress)!!.visibility = View.GONE
                this.locations = locations
                callback()
            }
        }
    }

    override fun onLocationClicked(locationId: Int) {
        // Adapter items carry location ids as Int tags while PNLocation ids are Long, hence the
        // conversion; an id with no matching location opens nothing.
        val location = locations.find { it.id == locationId.toLong() }
        location?.let {
            // Request code 10001 is shared with onAddLocationClicked; both lead to
            // updateLocationsSection on RESULT_OK.
            startActivityForResult(
                AddLocationActivity.getActivityIntent(requireContext(), it),
                10001
            )
        }
    }

    override fun onAddLocationClicked() {
        startActivityForResult(AddLocationActivity.getActivityIntent(requireContext()), 10001)
    }

    override fun onAddVehicleClicked() {
        listener?.onAddSharedVehicleClicked()
    }

    override fun onSetRuleParamsClicked(childItem: ChildItem) {
        // Only RuleChildItem children have parameters; other child types are ignored here.
        if (childItem is RuleChildItem) {
            if (childItem.rule === Rule.REACH_ANOTHER_POI_IN_GIVEN_TIME) {
                // Collects the tags of the ticked type 103 items in the type 2 section, which
                // getLocationChildList fills with location ids, and drops those ids from the
                // locations offered. For example, with locations 4, 7 and 9 and location 7 ticked,
                // the activity receives 4 and 9.
                val vehicles =
                    rulesAdapter.parentList.find { it.type == 2 }?.childList?.filter { it.type == 103 && (it as SelectableChildItem).selected }
                val selectedVehicles = vehicles?.map { it.tag.toLong() } ?: emptyList()
                val selectedVehiclesArray = selectedVehicles.toLongArray()
                val locations =
                    locations.filter { location -> !selectedVehiclesArray.contains(location.id) }
                // The current secondary location and time are passed in so the activity can show
                // them; the answer comes back under 10003.
                startActivityForResult(
                    RuleReachAnotherLocationActivity.getActivityIntent(
                        requireContext(),
                        locations,
                        childItem.secondaryLocationId,
                        childItem.timeToReachSecondaryLocation
                    ),
                    10003
                )
            } else {
                // Time-based rules open the generic detail screen with a copy of the current
                // ranges (empty when null) and the repeat flag; ruleEnumId goes along so the 10002
                // result can be matched back to its item.
                startActivityForResult(
                    RuleDetailsActivity.getActivityIntent(
                        requireContext(),
                        ArrayList(childItem.timeRanges ?: emptyList()),
                        childItem.isRepeating,
                        childItem.rule.ruleEnumId
                    ),
                    10002
                )
            }
        }
    }

    override fun onAdvancedModeChosen() {
        // All four sections are rebuilt unlocked; prepareParentItems ignores preselectedRuleId, so
        // no rule is ticked in advanced mode.
        someModeChosen = true
        tutorialModeChosen = false
        rulesAdapter.setParentList(prepareParentItems(), false)
        // Open Quick Definition section on switching to advanced mode.
        if (rulesAdapter.itemCount > 0) rulesAdapter.expandParent(0)
        saveBtn.visibility = View.VISIBLE
    }

    override fun onQuickDefClicked(ruleEnumId: Int) {
        someModeChosen = true
        tutorialModeChosen = true
        preselectedRuleId = ruleEnumId
        // Every section is rebuilt from new items, so earlier selections are not carried over, and
        // the chosen rule is ticked inside the still locked rules section.
        rulesAdapter.setParentList(prepareTutorialModeParentItems(ruleEnumId), false)
        // Open Quick Definition and vehicles sections when choosing in Tutorial Mode.
        if (rulesAdapter.itemCount > 1) {
            rulesAdapter.expandParent(0)
            rulesAdapter.expandParent(1)
        }
        // Runs the unlock check at once, so a vehicle ticked through preselectedVehicleId unlocks
        // the locations section immediately.
        validateData()
        saveBtn.visibility = View.VISIBLE
    }

    override fun onSwitchChanged(childItem: ChildItem) {
        // Refresh the changed rule item in the Rules section.
        if (childItem.type == 107) updateRuleItem(childItem)
        // Every toggle revalidates, which in guided mode may unlock the next section.
        validateData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are ignored unless RESULT_OK; the two parameter screens also need non-null data.
        when (requestCode) {
            10001 -> if (resultCode == Activity.RESULT_OK) updateLocationsSection()
            10002 -> if (resultCode == Activity.RESULT_OK && data != null) updateRuleItemParams(
                data
            )
            10003 -> if (resultCode == Activity.RESULT_OK && data != null) updateRuleReachAnotherLocItem(
                data
            )
        }
    }

    private fun updateLocationsSection() {
        loadData {
            // Keep the selection of locations that were already listed.
            val locationsChildList = getLocationChildList()
            // The result is used as an index without a check, so a type 2 section must exist when
            // this runs.
            val locsSectionIndex = rulesAdapter.parentList.indexOfFirst { it.type == 2 }
            val allLocations = rulesAdapter.parentList[locsSectionIndex]
            val selectedLocations = allLocations.childItems
            // Selection carries over by matching tags, so a location that was ticked stays ticked
            // and a newly added one starts unticked.
            locationsChildList.forEach {
                val currSelectedLoc = selectedLocations?.find { loc -> loc.tag == it.tag }
                if (currSelectedLoc is SelectableChildItem && it is SelectableChildItem)
                    it.selected = currSelectedLoc.selected
            }
            // The whole child range is reported removed at its old size and inserted at its new
            // size, because the list is replaced rather than edited. For example, 3 old items and
            // 4 new ones give remove(0, 3) then insert(0, 4).
            rulesAdapter.notifyChildRangeRemoved(locsSectionIndex, 0, selectedLocations?.size ?: 0)
            rulesAdapter.parentList[locsSectionIndex].childItems = locationsChildList
            rulesAdapter.notifyChildRangeInserted(locsSectionIndex, 0, locationsChildList.size)
        }
    }

    private fun updateRuleItemParams(data: Intent) {
        val ruleEnumId = data.getIntExtra("RULE_ENUM_ID_EXTRA", -1)
        val timeRanges =
            data.getParcelableArrayListExtra<PNTimeRange>("TIME_RANGES_EXTRA")
        val isRepeating = data.getBooleanExtra("IS_REPEATING_EXTRA", true)

        // From rule ruleEnumId, update time ranges and repetition param values.
        val rulesSectionIndex = rulesAdapter.parentList.indexOfFirst { it.type == 3 }
        val rules = rulesAdapter.parentList[rulesSectionIndex]
        // indexOfFirst gives -1 when no rule item has the returned ruleEnumId, and the result is
        // null only when the rules section has no children; in both cases nothing changes.
        val ruleItemIndex = rules.childItems?.indexOfFirst {
            it is RuleChildItem && it.rule.ruleEnumId == ruleEnumId
        }
        if (ruleItemIndex != null && ruleItemIndex > -1) {
            val ruleItem = rulesAdapter.parentList[rulesSectionIndex].childItems?.get(ruleItemIndex)
            if (ruleItem is RuleChildItem) {
                ruleItem.timeRanges = timeRanges
                // An empty or missing range list forces repeating back to true; the returned flag,
                // which defaults to true, applies only when ranges exist.
                ruleItem.isRepeating =
                    if (ruleItem.timeRanges.isNullOrEmpty()) true else isRepeating
                rulesAdapter.notifyChildChanged(rulesSectionIndex, ruleItemIndex)
                // The return value is discarded; the call matters here only for its unlocking
                // effect in guided mode.
                validateData()
            }
        }
    }

    private fun updateRuleReachAnotherLocItem(data: Intent) {
        // Same indexing requirement as updateRuleItemParams: a type 3 section must be present.
        val rulesSectionIndex = rulesAdapter.parentList.indexOfFirst { it.type == 3 }
        val rules = rulesAdapter.parentList[rulesSectionIndex]
        val ruleItemIndex = rules.childItems?.indexOfFirst {
            it is RuleChildItem && it.rule === Rule.REACH_ANOTHER_POI_IN_GIVEN_TIME
        }
        if (ruleItemIndex != null && ruleItemIndex > -1) {
            val selectedLocationId = RuleReachAnotherLocationActivity.getSelectedLocationId(data)
            // The name is looked up in the current locations list; an id not found there leaves
            // the name null while the id is still stored.
            val selectedLocName = locations.find { it.id == selectedLocationId }?.name
            val duration = RuleReachAnotherLocationActivity.getDuration(data)
            val ruleItem =
                rulesAdapter.parentList[rulesSectionIndex].childItems?.get(ruleItemIndex)
            if (ruleItem is RuleChildItem) {
                ruleItem.secondaryLocationId = selectedLocationId
                ruleItem.secondaryLocationName = selectedLocName
                ruleItem.timeToReachSecondaryLocation = duration
                rulesAdapter.notifyChildChanged(rulesSectionIndex, ruleItemIndex)
                validateData()
            }
        }
    }

    private fun updateVehiclesSection() {
        // Rebuilt from PortalApiClient's insuredVehiclesList as it stands at the time of the call.
        val vehiclesChildList = getVehicleChildList()
        val vehiclesSectionIndex = rulesAdapter.parentList.indexOfFirst { it.type == 1 }
        // Unlike the locations update, the index is checked, so nothing happens while only the
        // initial quick definition section exists.
        if (vehiclesSectionIndex >= 0) {
            // Keep the selection of vehicles that were already listed.
            val allVehicles = rulesAdapter.parentList[vehiclesSectionIndex]
            val selectedVehicles = allVehicles.childItems
            vehiclesChildList.forEach {
                val currSelectedVehicle = selectedVehicles?.find { v -> v.tag == it.tag }
                if (currSelectedVehicle is SelectableChildItem && it is SelectableChildItem)
                    it.selected = currSelectedVehicle.selected
            }
            rulesAdapter.notifyChildRangeRemoved(vehiclesSectionIndex, 0, selectedVehicles?.size ?: 0)
            rulesAdapter.parentList[vehiclesSectionIndex].childItems = vehiclesChildList
            rulesAdapter.notifyChildRangeInserted(vehiclesSectionIndex, 0, vehiclesChildList.size)
        }
    }

    /**
     * Only asks the adapter to redraw the given item, found with indexOf and thus by the items'
     * equality.
     */
    private fun updateRuleItem(ruleItem: ChildItem) {
        val rulesSectionIndex = rulesAdapter.parentList.indexOfFirst { it.type == 3 }
        if (rulesSectionIndex >= 0) {
            val rules = rulesAdapter.parentList[rulesSectionIndex]
            val ruleItemIndex = rules.childItems?.indexOf(ruleItem)
            if (ruleItemIndex != null && ruleItemIndex >= 0) rulesAdapter.notifyChildChanged(
                rulesSectionIndex,
                ruleItemIndex
            )
        }
    }

    /**
     * The initial screen has one section holding the five quick definitions plus the advanced mode
     * entry, with clicksEnabled turned off on that section.
     */
    private fun prepareInitialParentItems(): List<RulesDefParentItem> {
        val quickDefParent = RulesDefParentItem(
            getString(R.string.poi_quick_definition),
            0,
            getQuickDefChildListWithAdvancedModeItem()
        )
        quickDefParent.clicksEnabled = false

        return listOf(quickDefParent)
    }

    /**
     * Guided mode: vehicles are open for selection, while locations and rules start grayed out
     * with clicks disabled until checkToUnlockSections enables them in that order.
     */
    private fun prepareTutorialModeParentItems(preselectedRuleId: Int): List<RulesDefParentItem> {
        val quickDefParent = RulesDefParentItem(
            getString(R.string.poi_quick_definition),
            0,
            getQuickDefChildList()
        )

        val vehiclesParent =
            RulesDefParentItem(
                getString(R.string.poi_vehicle),
                1,
                getVehicleChildList()
            )

        // Locations
        val locationsParent =
            RulesDefParentItem(
                getString(R.string.poi_location),
                2,
                getLocationChildList()
            )
        locationsParent.grayedOut = true
        locationsParent.clicksEnabled = false

        val ruleParentItem =
            RulesDefParentItem(
                getString(R.string.poi_rules),
                3,
                getRulesChildList(preselectedRuleId)
            )
        ruleParentItem.apply {
            grayedOut = true
            clicksEnabled = false
        }
        return listOf(quickDefParent, vehiclesParent, locationsParent, ruleParentItem)
    }

    /**
     * Advanced mode: the same four sections as guided mode, none grayed out and no rule
     * preselected.
     */
    private fun prepareParentItems(): List<RulesDefParentItem> {
        // Quick Definition
        val quickDefParent =
            RulesDefParentItem(
                getString(R.string.poi_quick_definition),
                0,
                getQuickDefChildList()
            )

        val vehiclesParent =
            RulesDefParentItem(
                getString(R.string.poi_vehicle),
                1,
                getVehicleChildList()
            )
        val locationsParent =
            RulesDefParentItem(
                getString(R.string.poi_location),
                2,
                getLocationChildList()
            )
        val rulesParent =
            RulesDefParentItem(getString(R.string.poi_rules), 3, getRulesChildList())

        return listOf(quickDefParent, vehiclesParent, locationsParent, rulesParent)
    }

    /**
     * Five items of child type 100, each carrying its rule's ruleEnumId, in the same order as
     * getRulesChildList; the list is mutable so the advanced mode item can be appended.
     */
    private fun getQuickDefChildList(): MutableList<ChildItem> {
        val quickDefList = mutableListOf<ChildItem>()
        quickDefList.add(
            ChildItem(
                getString(R.string.poi_notify_when_leaving),
                100,
                Rule.NOTIFY_WHEN_LEAVING.ruleEnumId
            )
        )
        quickDefList.add(
            ChildItem(
                getString(R.string.poi_notify_when_arriving),
                100,
                Rule.NOTIFY_WHEN_ARRIVING.ruleEnumId
            )
        )
        quickDefList.add(
            ChildItem(
                getString(R.string.poi_must_be_in_given_time),
                100,
                Rule.MUST_BE_IN_GIVEN_TIME.ruleEnumId
            )
        )
        quickDefList.add(
            ChildItem(
                getString(R.string.poi_must_leave_in_given_time),
                100,
                Rule.MUST_LEAVE_IN_GIVEN_TIME.ruleEnumId
            )
        )
        quickDefList.add(
            ChildItem(
                getString(R.string.poi_reach_another_poi_in_given_time),
                100,
                Rule.REACH_ANOTHER_POI_IN_GIVEN_TIME.ruleEnumId
            )
        )
        return quickDefList
    }

    private fun getQuickDefChildListWithAdvancedModeItem(): List<ChildItem> {
        // Quick Definition items followed by the 'Switch to Advanced Mode' item.
        val advancedModeItem = ChildItem(getString(R.string.poi_switch_to_advanced_mode), 108)
        val quickDefChildList = getQuickDefChildList()
        // The advanced mode entry, child type 108, always comes last.
        quickDefChildList.add(advancedModeItem)
        return quickDefChildList
    }

    private fun getVehicleChildList(): List<ChildItem> {
        // Null entries are skipped; each vehicle is tagged with its policyVehicleUnitId, which
        // generateAndSaveRules later reads back as the vehicle id.
        val vehiclesList = PortalApiClient.getInstance().insuredVehiclesList
        val vehiclesChildList = mutableListOf<ChildItem>()
        val vehicleItems: MutableList<SelectableChildItem> = ArrayList()
        for (vehicle in vehiclesList) {
            if (vehicle == null) continue
            val vehicleItem =
                SelectableChildItem(vehicle.fullFriendlyName, 101, vehicle.policyVehicleUnitId)
            preselectedVehicleId?.let {
                // Only the first matching vehicle is ticked, after which the id is cleared.
                if(vehicle.policyVehicleUnitId == it){
                    vehicleItem.selected = true
                    preselectedVehicleId = null
                }
            }
            vehicleItems.add(vehicleItem)
        }
        // Add vehicles to vehiclesChildList.
        vehiclesChildList.addAll(vehicleItems)
        // Add 'Add vehicle' item.
        vehiclesChildList.add(ChildItem(getString(R.string.poi_add_vehicle), 102))
        // The add vehicle item, type 102, always follows the vehicles.
        return vehiclesChildList
    }

    private fun getLocationChildList(): ArrayList<ChildItem> {
        val locationsChildList = arrayListOf<ChildItem>()
        val locationItems: MutableList<SelectableChildItem> = ArrayList()
        // Each location becomes type 103, tagged with its id narrowed to Int, the form
        // onLocationClicked and the tag lookups expect.
        for (location in locations) locationItems.add(
            SelectableChildItem(
                location.name,
                103,
                location.id.toInt()
            )
        )
        // Add locations to locationsChildList.
        locationsChildList.addAll(locationItems)
        // Add 'Add location' item.
        locationsChildList.add(
            ChildItem(
                getString(R.string.poi_add_location),
                104
            )
        )
        return locationsChildList
    }

    private fun getRulesChildList(preselectedRuleId: Int = -1): List<ChildItem> {
        // Child types split the rules: 106 for the two notify rules and 107 for the three that
        // need parameters, which validateData checks and onSwitchChanged redraws.
        val rulesChildList = listOf(
            RuleChildItem(Rule.NOTIFY_WHEN_LEAVING, 106),
            RuleChildItem(Rule.NOTIFY_WHEN_ARRIVING, 106),
            RuleChildItem(Rule.MUST_BE_IN_GIVEN_TIME, 107),
            RuleChildItem(Rule.MUST_LEAVE_IN_GIVEN_TIME, 107),
            RuleChildItem(Rule.REACH_ANOTHER_POI_IN_GIVEN_TIME, 107)
        )
        // Ticks the rule whose ruleEnumId equals the argument; callers without one get the default
        // -1.
        rulesChildList.forEach { if (it.rule.ruleEnumId == preselectedRuleId) it.selected = true }
        return rulesChildList
    }

    private fun savePlaceNotification() {
        // validateData both checks and, in guided mode, may unlock sections; saving goes ahead
        // only when every section has a selection and every ticked parameter rule is complete.
        if (validateData()) {
            generateAndSaveRules {
                // Runs after the last create request answers, whether or not every request
                // succeeded; failures were already shown by showServerError.
                PoiGeofencing.invalidate()
                fragmentEventsListener?.onRulesCreated()
            }
        } else Toasty.error(
            requireContext(),
            getString(R.string.msg_fill_data),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun generateAndSaveRules(callback: () -> Unit) {
        val parentsList = rulesAdapter.parentList
        // Vehicles are filtered by child type 101 and locations by 103, which leaves out the add
        // items; rules are filtered by selection only.
        val selectedVehiclesList =
            parentsList.find { it.type == 1 }?.childList?.filter { it.type == 101 && (it as SelectableChildItem).selected }
        val selectedLocationsList =
            parentsList.find { it.type == 2 }?.childList?.filter { it.type == 103 && (it as SelectableChildItem).selected }
        val selectedRulesList =
            parentsList.find { it.type == 3 }?.childList?.filter { (it as SelectableChildItem).selected }

        // Number of requests still pending; the callback runs once all of them have returned.
        var totalRuleCount =
            (selectedVehiclesList?.size ?: 0) * (selectedLocationsList?.size ?: 0) * (selectedRulesList?.size ?: 0)
        // The counter starts at the full product: 2 vehicles, 3 locations and 1 rule give 6
        // requests, and the callback runs on the sixth response.
        selectedVehiclesList?.forEach { vehicle ->
            selectedLocationsList?.forEach { location ->
                selectedRulesList?.forEach { rule ->
                    if (rule is RuleChildItem) {
                        val placeRule =
                            PoiUtil.createPlaceRule(rule, vehicle.tag.toLong(), location, 900, true)
                        requireView().findViewById<FrameLayout>(R.id.progress)!!.visibility =
                            View.VISIBLE
                        PortalApiClient.getInstance()
                            .createPlaceRule(placeRule, object : ServiceCallback<ServiceResponse<PlaceRule>> {
                                override fun onResult(response: ServiceResponse<PlaceRule>) {
                                    requireView().findViewById<FrameLayout>(R.id.progress)
                                        ?.visibility = View.GONE
                                    if (!response.isSuccessful) {
                                        response.showServerError()
                                    }
                                    // Decremented on every response, successful or not.
                                    totalRuleCount -= 1
                                    if (totalRuleCount == 0) {
                                        callback()
                                    }
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * Returns true only when vehicles, locations and rules each have at least one ticked item and
     * every ticked type 107 rule has its parameters.
     */
    private fun validateData(): Boolean {
        val parentsList = rulesAdapter.parentList
        val selectedVehiclesList =
            parentsList.find { it.type == 1 }?.childList?.filter { it.type == 101 && (it as SelectableChildItem).selected }
        val selectedLocationsList =
            parentsList.find { it.type == 2 }?.childList?.filter { it.type == 103 && (it as SelectableChildItem).selected }
        val selectedRulesList =
            parentsList.find { it.type == 3 }?.childList?.filter { (it as SelectableChildItem).selected }

        var isRuleParamsValid = true
        selectedRulesList?.forEach {
            if (it.type == 107 && it is RuleChildItem && it.selected) isRuleParamsValid =
                isRuleParamsValid && when (it.rule) {
                    Rule.MUST_BE_IN_GIVEN_TIME,
                    Rule.MUST_LEAVE_IN_GIVEN_TIME -> !it.timeRanges.isNullOrEmpty()
                    // Both values must be set and at least 1; for example, location 5 with a time
                    // of 0 fails, while location 5 with 30 passes.
                    Rule.REACH_ANOTHER_POI_IN_GIVEN_TIME -> it.secondaryLocationId != null && it.secondaryLocationId!! >= 1 && it.timeToReachSecondaryLocation != null && it.timeToReachSecondaryLocation!! >= 1
                    else -> true
                }
        }
        // The unlock check runs only in guided mode, before the result is returned, whatever the
        // validation outcome.
        if (tutorialModeChosen == true) checkToUnlockSections(
            parentsList,
            selectedVehiclesList,
            selectedLocationsList
        )
        return isRuleParamsValid && !selectedVehiclesList.isNullOrEmpty() && !selectedLocationsList.isNullOrEmpty() && !selectedRulesList.isNullOrEmpty()
    }

    private fun checkToUnlockSections(
        parentsList: List<RulesDefParentItem>,
        selectedVehiclesList: List<ChildItem>?,
        selectedLocationsList: List<ChildItem>?,
    ) {
        // Because of the else branch, at most one section unlocks per call: locations once a
        // vehicle is ticked, then rules on a later call once a location is also ticked and
        // locations are no longer grayed out.
        val locationsParent = parentsList.find { it.type == 2 }
        val ruleParent = parentsList.find { it.type == 3 }
        if (!selectedVehiclesList.isNullOrEmpty() && locationsParent != null && locationsParent.grayedOut) {
            locationsParent.grayedOut = false
            locationsParent.clicksEnabled = true
            // The parent is redrawn to show its new state and is then expanded.
            rulesAdapter.notifyParentChanged(parentsList.indexOf(locationsParent))
            rulesAdapter.expandParent(locationsParent)
        } else if (!selectedVehiclesList.isNullOrEmpty() && !selectedLocationsList.isNullOrEmpty() && ruleParent != null && ruleParent.grayedOut) {
            ruleParent.grayedOut = false
            ruleParent.clicksEnabled = true
            rulesAdapter.notifyParentChanged(parentsList.indexOf(ruleParent))
            rulesAdapter.expandParent(ruleParent)
        }
    }

    /**
     * Implemented by the parent fragment or the activity, whichever onAttach finds first.
     */
    interface Listener {
        fun onAddSharedVehicleClicked()
    }

    companion object {

        /**
         * Bundle keys for the mode flags written in onSaveInstanceState and read back in
         * onViewCreated.
         */
        private const val KEY_SOME_MODE_CHOSEN = "KEY_SOME_MODE_CHOSEN"
        private const val KEY_TUTORIAL_MODE_CHOSEN = "KEY_TUTORIAL_MODE_CHOSEN"
        private const val KEY_PRESELECTED_RULE_ID = "KEY_PRESELECTED_RULE_ID"
    }
}
