/*
 * Shows a screen of switches that choose which notification kinds the full notifications list
 * keeps, backed by a NotificationsFilter loaded from shared preferences in onCreate and written
 * back in onPause. Three groups (driving exceptions, smart drive, beacons) each have a parent
 * switch and child switches kept in step both ways: the parent copies its state to every child and
 * expands or collapses its section, while each child sets the parent to the OR of its siblings.
 * The remaining five switches map one to one onto filter fields. ConfigHelper decides per kind
 * whether its rows are shown, and listeners are attached before stored values are applied, so
 * applying them runs the same sync logic.
 */
package com.veldevan.viper.features.all_notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.all_notifications.model.NotificationsFilter
import com.veldevan.viper.features.shared.MainActivity
import com.veldevan.viper.utils.AnimationUtil
import com.veldevan.viper.utils.ColorHelper
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.databinding.FragmentAllNotificationsFilterBinding
import net.cachapa.expandablelayout.ExpandableLayout

// The layout's views as the removed kotlinx.android.synthetic import gave them, through its view binding.
private val View.switch_driving_exceptions get() = FragmentAllNotificationsFilterBinding.bind(this).switchDrivingExceptions
/**
 * Each getter binds the given view afresh and returns one child from it; callers pass the
 * fragment's root view, so these resolve only after onCreateView has inflated the layout.
 */
private val View.switch_driving_braking get() = FragmentAllNotificationsFilterBinding.bind(this).switchDrivingBraking
private val View.switch_driving_acceleration get() = FragmentAllNotificationsFilterBinding.bind(this).switchDrivingAcceleration
private val View.switch_driving_cornering get() = FragmentAllNotificationsFilterBinding.bind(this).switchDrivingCornering
private val View.switch_smart_drive get() = FragmentAllNotificationsFilterBinding.bind(this).switchSmartDrive
private val View.switch_start_trip get() = FragmentAllNotificationsFilterBinding.bind(this).switchStartTrip
private val View.switch_end_trip get() = FragmentAllNotificationsFilterBinding.bind(this).switchEndTrip
private val View.switch_beacons get() = FragmentAllNotificationsFilterBinding.bind(this).switchBeacons
private val View.switch_missing_beacons get() = FragmentAllNotificationsFilterBinding.bind(this).switchMissingBeacons
private val View.switch_common_beacon get() = FragmentAllNotificationsFilterBinding.bind(this).switchCommonBeacon
private val View.switch_gamification get() = FragmentAllNotificationsFilterBinding.bind(this).switchGamification
private val View.switch_ooa_notifications get() = FragmentAllNotificationsFilterBinding.bind(this).switchOoaNotifications
private val View.switch_parking_notifications get() = FragmentAllNotificationsFilterBinding.bind(this).switchParkingNotifications
private val View.switch_place_notifications get() = FragmentAllNotificationsFilterBinding.bind(this).switchPlaceNotifications
private val View.switch_push_notifications get() = FragmentAllNotificationsFilterBinding.bind(this).switchPushNotifications
private val View.driving_exceptions_container get() = FragmentAllNotificationsFilterBinding.bind(this).drivingExceptionsContainer
private val View.braking_container get() = FragmentAllNotificationsFilterBinding.bind(this).brakingContainer
private val View.acceleration_container get() = FragmentAllNotificationsFilterBinding.bind(this).accelerationContainer
private val View.cornering_container get() = FragmentAllNotificationsFilterBinding.bind(this).corneringContainer
private val View.smart_drive_container get() = FragmentAllNotificationsFilterBinding.bind(this).smartDriveContainer
private val View.trip_start_container get() = FragmentAllNotificationsFilterBinding.bind(this).tripStartContainer
private val View.trip_end_container get() = FragmentAllNotificationsFilterBinding.bind(this).tripEndContainer
private val View.beacons_container get() = FragmentAllNotificationsFilterBinding.bind(this).beaconsContainer
private val View.missing_beacons_container get() = FragmentAllNotificationsFilterBinding.bind(this).missingBeaconsContainer
private val View.common_beacon_container get() = FragmentAllNotificationsFilterBinding.bind(this).commonBeaconContainer
private val View.gamification_container get() = FragmentAllNotificationsFilterBinding.bind(this).gamificationContainer
private val View.ooa_notification_container get() = FragmentAllNotificationsFilterBinding.bind(this).ooaNotificationContainer
private val View.parking_notification_container get() = FragmentAllNotificationsFilterBinding.bind(this).parkingNotificationContainer
private val View.place_notification_container get() = FragmentAllNotificationsFilterBinding.bind(this).placeNotificationContainer
private val View.push_notification_container get() = FragmentAllNotificationsFilterBinding.bind(this).pushNotificationContainer
private val View.expanded_driving_exceptions get() = FragmentAllNotificationsFilterBinding.bind(this).expandedDrivingExceptions
private val View.expanded_smart_drive get() = FragmentAllNotificationsFilterBinding.bind(this).expandedSmartDrive
private val View.expanded_beacons get() = FragmentAllNotificationsFilterBinding.bind(this).expandedBeacons
private val View.drivingExceptionArrow get() = FragmentAllNotificationsFilterBinding.bind(this).drivingExceptionArrow
private val View.smartDriveArrow get() = FragmentAllNotificationsFilterBinding.bind(this).smartDriveArrow
private val View.beaconsArrow get() = FragmentAllNotificationsFilterBinding.bind(this).beaconsArrow

/**
 * The lifecycle order matters: onCreate builds the filter, onViewCreated wires the listeners and
 * then applies values, onPause persists, and onDestroy puts the drawer icon back.
 */
class AllNotificationsFilterFragment: AbsFragment() {

    /**
     * Mutable state shared by every listener; each switch writes its field here, and nothing is
     * persisted until onPause.
     */
    private lateinit var filter: NotificationsFilter
    private val animationUtil = AnimationUtil()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // While this screen exists the toolbar's home indicator becomes a tinted back arrow, and
        // onDestroy restores the menu icon; a host that is not MainActivity is left unchanged.
        setHasOptionsMenu(true)
        if (activity is MainActivity) {
            (activity as MainActivity).supportActionBar?.let { actionBar ->
                actionBar.setHomeAsUpIndicator(ColorHelper.tintedDrawable(MyApp.context, R.drawable.ic_back, R.color.actionMenuTextColor))
            }
        }
        // Built before any view exists, because both initListeners and initFilter read and write
        // it.
        filter = NotificationsFilter.create(
            MyApp.sharedPreferencesManager.getNotificationsAllFilterPreferences(),
            ConfigHelper
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching; the views are then reached through the extension properties
        // above.
        return inflater.inflate(R.layout.fragment_all_notifications_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners go on first so that initFilter's isChecked writes trigger them; whenever a
        // stored value differs from the layout's initial state, the listener expands or collapses
        // that group and rotates its arrow.
        initListeners()
        initFilter()
    }

    override fun onPause() {
        super.onPause()
        // Saving on every pause keeps changes whether the user navigates away or backgrounds the
        // app, as the screen has no explicit save step.
        saveFilterPreferences()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the back arrow set in onCreate.
        if (activity is MainActivity) {
            (activity as MainActivity).supportActionBar?.let { actionBar ->
                actionBar.setHomeAsUpIndicator(ColorHelper.tintedDrawable(MyApp.context, R.drawable.ic_menu, R.color.actionMenuTextColor))
            }
        }
    }

    private fun saveFilterPreferences() {
        // The whole filter object is handed over, so every field is written, including those for
        // kinds hidden by config.
        MyApp.sharedPreferencesManager.setNotificationsAllFilterPreferences(filter)
    }

    // Expands or collapses the section, rotates its arrow and syncs the dependent switches.
    private fun ExpandableLayout.invalidate(isChecked: Boolean, arrowView: View, vararg dependents: SwitchCompat) {
        // rotateView receives 180f then 0f when checked and the reverse when unchecked, so the
        // arrow turns one way on expand and back on collapse.
        if (isChecked) {
            animationUtil.rotateView(arrowView, 180f, 0f)
            expand()
        } else {
            animationUtil.rotateView(arrowView, 0f, 180f)
            collapse()
        }
        // Assigning isChecked on a child fires its listener only when the state really changes;
        // the parent listener has already set the child fields to the same value, so the child's
        // OR leaves the parent unchanged. Example: turning the parent off with braking on sets
        // braking false, acceleration and cornering are already false in the filter, so the parent
        // stays off.
        dependents.forEach { dependent ->
            dependent.isChecked = isChecked
        }
    }

    private fun initFilter() {
        // A kind disabled in config has its parent switch forced off and its whole section hidden;
        // if the switch was on, forcing it off runs its listener, which clears the child fields as
        // well.
        if (ConfigHelper.isNotificationEnabled("DrivingExceptions")) {
            // The children are read into locals before the parent is set, because setting the
            // parent fires its listener, which overwrites all three child fields. Example: stored
            // parent true with braking false; checking the parent sets braking true in the filter,
            // and the local then unchecks the braking switch, whose listener sets it back to
            // false.
            val braking = filter.drivingExceptionBraking
            val acceleration = filter.drivingExceptionAcceleration
            val cornering = filter.drivingExceptionCornering
            view!!.switch_driving_exceptions.isChecked = filter.drivingExceptions
            view!!.switch_driving_braking.isChecked = braking
            view!!.switch_driving_acceleration.isChecked = acceleration
            view!!.switch_driving_cornering.isChecked = cornering
        }
        else {
            view!!.switch_driving_exceptions.isChecked = false
            view!!.driving_exceptions_container.visibility = View.GONE
        }
        if (ConfigHelper.isNotificationEnabled("SmartDrive")) {
            // Same save-then-restore order as the driving group, for two children.
            val tripStart = filter.smartDriveTripStart
            val tripEnd = filter.smartDriveTripEnd
            view!!.switch_smart_drive.isChecked = filter.smartDrive
            view!!.switch_start_trip.isChecked = tripStart
            view!!.switch_end_trip.isChecked = tripEnd
        }
        else {
            view!!.switch_smart_drive.isChecked = false
            view!!.smart_drive_container.visibility = View.GONE
        }
        if (ConfigHelper.isNotificationEnabled("MBeacons")) {
            // Same save-then-restore order again, so the parent listener cannot overwrite the
            // stored child values.
            val missingBeacons = filter.missingBeacons
            val commonBeaconEvents = filter.commonBeaconEvents
            view!!.switch_beacons.isChecked = filter.beacons
                    view!!.switch_missing_beacons.isChecked = missingBeacons
                    view!!.switch_common_beacon.isChecked = commonBeaconEvents
        }
        else {
            view!!.switch_beacons.isChecked = false
            view!!.beacons_container.visibility = View.GONE
        }
        if (ConfigHelper.isNotificationEnabled("GroupMessages")) {
            // Single switches have no children and are set directly; when the kind is disabled
            // only the row is hidden and the switch keeps its layout state.
            view!!.switch_push_notifications.isChecked = filter.groupMessages
        }
        else {
            view!!.push_notification_container.visibility = View.GONE
        }
        if (ConfigHelper.isNotificationEnabled("Gamification")) {
            view!!.switch_gamification.isChecked = filter.gamification
        }
        else {
            view!!.gamification_container.visibility = View.GONE
        }
        if (ConfigHelper.isNotificationEnabled("Place")) {
            view!!.switch_place_notifications.isChecked = filter.placeNotifications
        }
        else {
            view!!.place_notification_container.visibility = View.GONE
        }
        if (ConfigHelper.isNotificationEnabled("ParkingMeter")) {
            view!!.switch_parking_notifications.isChecked = filter.parkingMeter
        }
        else {
            view!!.parking_notification_container.visibility = View.GONE
        }
        if (ConfigHelper.isNotificationEnabled("OutOfArea")) {
            view!!.switch_ooa_notifications.isChecked = filter.outOfArea
        }
        else {
            view!!.ooa_notification_container.visibility = View.GONE
        }
    }

    private fun initListeners() {

        // Parent: all three child fields follow the parent, then the child switches and the
        // section are synced to match.
        view!!.switch_driving_exceptions.setOnCheckedChangeListener { _, isChecked ->
            filter.drivingExceptions = isChecked
            filter.drivingExceptionBraking = isChecked
            filter.drivingExceptionAcceleration = isChecked
            filter.drivingExceptionCornering = isChecked
            view!!.expanded_driving_exceptions.invalidate(
                isChecked,
                view!!.drivingExceptionArrow,
                view!!.switch_driving_braking,
                view!!.switch_driving_acceleration,
                view!!.switch_driving_cornering
            )
        }
        // Child: the parent becomes the OR of the three child fields. Example: braking off while
        // acceleration is on keeps the parent on; turning off the last checked child makes it
        // false, and its listener then collapses the section. Turning one child on while the
        // parent is off checks the parent, whose listener then sets all three children on.
        view!!.switch_driving_braking.setOnCheckedChangeListener { _, isChecked ->
            filter.drivingExceptionBraking = isChecked
            filter.drivingExceptions = filter.drivingExceptionBraking ||
                    filter.drivingExceptionAcceleration ||
                    filter.drivingExceptionCornering
            // Since isChecked calls the parent listener only on a real change, the parent and
            // child listeners do not keep calling each other.
            view!!.switch_driving_exceptions.isChecked = filter.drivingExceptions
        }
        view!!.switch_driving_acceleration.setOnCheckedChangeListener { _, isChecked ->
            filter.drivingExceptionAcceleration = isChecked
            filter.drivingExceptions = filter.drivingExceptionBraking ||
                    filter.drivingExceptionAcceleration ||
                    filter.drivingExceptionCornering
            view!!.switch_driving_exceptions.isChecked = filter.drivingExceptions
        }
        view!!.switch_driving_cornering.setOnCheckedChangeListener { _, isChecked ->
            filter.drivingExceptionCornering = isChecked
            filter.drivingExceptions = filter.drivingExceptionBraking ||
                    filter.drivingExceptionAcceleration ||
                    filter.drivingExceptionCornering
            view!!.switch_driving_exceptions.isChecked = filter.drivingExceptions
        }


        // Same parent behavior as the driving group, with start and end of trip as the children.
        view!!.switch_smart_drive.setOnCheckedChangeListener { _, isChecked ->
            filter.smartDrive = isChecked
            filter.smartDriveTripStart = isChecked
            filter.smartDriveTripEnd = isChecked
            view!!.expanded_smart_drive.invalidate(
                isChecked,
                view!!.smartDriveArrow,
                view!!.switch_start_trip,
                view!!.switch_end_trip
            )
        }
        view!!.switch_start_trip.setOnCheckedChangeListener { _, isChecked ->
            filter.smartDriveTripStart = isChecked
            // The parent stays on while either trip switch is on; turning both off unchecks it and
            // collapses the section.
            filter.smartDrive = filter.smartDriveTripStart || filter.smartDriveTripEnd
            view!!.switch_smart_drive.isChecked = filter.smartDrive
        }
        view!!.switch_end_trip.setOnCheckedChangeListener { _, isChecked ->
            filter.smartDriveTripEnd = isChecked
            filter.smartDrive = filter.smartDriveTripStart || filter.smartDriveTripEnd
            view!!.switch_smart_drive.isChecked = filter.smartDrive
        }


        // Same parent behavior for beacons, with missing and common beacon events as the children.
        view!!.switch_beacons.setOnCheckedChangeListener { _, isChecked ->
            filter.beacons = isChecked
            filter.missingBeacons = isChecked
            filter.commonBeaconEvents = isChecked
            view!!.expanded_beacons.invalidate(
                isChecked,
                view!!.beaconsArrow,
                view!!.switch_missing_beacons,
                view!!.switch_common_beacon
            )
        }
        view!!.switch_missing_beacons.setOnCheckedChangeListener { _, isChecked ->
            filter.missingBeacons = isChecked
            // The parent is on exactly when at least one of the two beacon children is on.
            filter.beacons = filter.missingBeacons || filter.commonBeaconEvents
            view!!.switch_beacons.isChecked = filter.beacons
        }
        view!!.switch_common_beacon.setOnCheckedChangeListener { _, isChecked ->
            filter.commonBeaconEvents = isChecked
            filter.beacons = filter.missingBeacons || filter.commonBeaconEvents
            view!!.switch_beacons.isChecked = filter.beacons
        }


        // Plain one-to-one mappings with no group logic; each writes only its own field.
        view!!.switch_push_notifications.setOnCheckedChangeListener { _, isChecked ->
            filter.groupMessages = isChecked
        }

        view!!.switch_gamification.setOnCheckedChangeListener { _, isChecked ->
            filter.gamification = isChecked
        }

        view!!.switch_place_notifications.setOnCheckedChangeListener { _, isChecked ->
            filter.placeNotifications = isChecked
        }

        view!!.switch_ooa_notifications.setOnCheckedChangeListener { _, isChecked ->
            filter.outOfArea = isChecked
        }

        view!!.switch_parking_notifications.setOnCheckedChangeListener { _, isChecked ->
            filter.parkingMeter = isChecked
        }


        // Tapping anywhere on a row toggles its switch, which runs the same listener as tapping
        // the switch itself; for a parent row this flips the whole group.
        view!!.driving_exceptions_container.setOnClickListener {
            view!!.switch_driving_exceptions.toggle()
        }
        view!!.braking_container.setOnClickListener {
            view!!.switch_driving_braking.toggle()
        }
        view!!.acceleration_container.setOnClickListener {
            view!!.switch_driving_acceleration.toggle()
        }
        view!!.cornering_container.setOnClickListener {
            view!!.switch_driving_cornering.toggle()
        }


        // Row taps for the smart drive group, handled the same way as the driving rows.
        view!!.smart_drive_container.setOnClickListener {
            view!!.switch_smart_drive.toggle()
        }
        view!!.trip_start_container.setOnClickListener {
            view!!.switch_start_trip.toggle()
        }
        view!!.trip_end_container.setOnClickListener {
            view!!.switch_end_trip.toggle()
        }


        // Row taps for the beacon group; the parent row expands or collapses the section through
        // the switch listener.
        view!!.beacons_container.setOnClickListener {
            view!!.switch_beacons.toggle()
        }
        view!!.missing_beacons_container.setOnClickListener {
            view!!.switch_missing_beacons.toggle()
        }
        view!!.common_beacon_container.setOnClickListener {
            view!!.switch_common_beacon.toggle()
        }

        // The single-switch rows below toggle only their own filter field.
        view!!.push_notification_container.setOnClickListener {
            view!!.switch_push_notifications.toggle()
        }

        view!!.gamification_container.setOnClickListener {
            view!!.switch_gamification.toggle()
        }

        view!!.place_notification_container.setOnClickListener {
            view!!.switch_place_notifications.toggle()
        }

        view!!.ooa_notification_container.setOnClickListener {
            view!!.switch_ooa_notifications.toggle()
        }

        // Last row mapping; every row on the screen now routes taps through its switch's listener.
        view!!.parking_notification_container.setOnClickListener {
            view!!.switch_parking_notifications.toggle()
        }

    }

}
