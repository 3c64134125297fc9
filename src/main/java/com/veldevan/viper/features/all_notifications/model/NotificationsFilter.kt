/*
 * Holds per-category notification toggles that Gson reads from and writes to JSON, and turns them
 * into a title for the notification list. create is the entry point: with no stored JSON, every
 * flag of a category copies whether the config enables that category; with JSON, the stored flags
 * are kept but any category the config disables is forced off. Driving exceptions, smart drive and
 * beacons each have a parent flag that gates their child flags. getCurrentConfigAsTitle then
 * counts the enabled child and single flags and compares that count with ConfigHelper's count of
 * enabled notification types.
 */
package com.veldevan.viper.features.all_notifications.model

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.veldevan.viper.R
import com.veldevan.viper.utils.ConfigHelper

/**
 * Category keys passed to ConfigHelper.isNotificationEnabled; one key switches a whole group of
 * flags at once.
 */
private const val DRIVING_EXCEPTIONS = "DrivingExceptions"
private const val SMART_DRIVE = "SmartDrive"
private const val BEACONS = "MBeacons"
private const val GROUP_MESSAGE = "GroupMessages"
private const val GAMIFICATION = "Gamification"
private const val PLACE = "Place"
private const val OUTIDE_AREA = "OutOfArea"
private const val PARKING_METER = "ParkingMeter"

/**
 * Every flag starts true, and since the class has a no-argument constructor, Gson leaves a flag at
 * true when its key is missing from the JSON.
 */
class NotificationsFilter {
    /**
     * Parent flag for the three driving-exception flags; it is never counted itself, but when
     * false its children are skipped in the title count.
     */
    @SerializedName("drivingExceptions")
    var drivingExceptions: Boolean = true

    @SerializedName("drivingExceptionBraking")
    var drivingExceptionBraking: Boolean = true

    @SerializedName("drivingExceptionAcceleration")
    var drivingExceptionAcceleration: Boolean = true

    @SerializedName("drivingExceptionCornering")
    var drivingExceptionCornering: Boolean = true

    /**
     * Parent flag for the trip start and trip end flags, gating them in the title count the same
     * way.
     */
    @SerializedName("smartDrive")
    var smartDrive: Boolean = true

    @SerializedName("smartDriveTripStart")
    var smartDriveTripStart: Boolean = true

    @SerializedName("smartDriveTripEnd")
    var smartDriveTripEnd: Boolean = true

    /**
     * Parent flag for the missing-beacon and common-beacon flags, gating them in the title count
     * the same way.
     */
    @SerializedName("beacons")
    var beacons: Boolean = true

    @SerializedName("missingBeacons")
    var missingBeacons: Boolean = true

    @SerializedName("commonBeaconEvents")
    var commonBeaconEvents: Boolean = true

    @SerializedName("groupMessages")
    var groupMessages: Boolean = true

    @SerializedName("gamification")
    var gamification: Boolean = true

    @SerializedName("placeNotifications")
    var placeNotifications: Boolean = true

    @SerializedName("outOfArea")
    var outOfArea: Boolean = true

    @SerializedName("parkingMeter")
    var parkingMeter = true


    /**
     * Returns null when context is null. Walks the flags in a fixed order, overwriting title with
     * each enabled type and counting it, so title ends as the name of the last enabled type in
     * that order, with parking meter checked last. Parent flags are not counted, so a fully
     * enabled filter gives 12.
     */
    fun getCurrentConfigAsTitle(context: Context?): String? {
        var title = context?.getString(R.string.title_all_notifications)
        var enabled = 0
        if (outOfArea) {
            title = context?.getString(R.string.notification_title_ooa)
            enabled++
        }
        if (placeNotifications) {
            title = context?.getString(R.string.notification_title_place)
            enabled++
        }
        if (gamification) {
            title = context?.getString(R.string.notification_title_gamification)
            enabled++
        }
        if (groupMessages) {
            title = context?.getString(R.string.notification_title_pushes)
            enabled++
        }
        if (beacons) {
            if (commonBeaconEvents) {
                title = context?.getString(R.string.notification_title_common_beacons)
                enabled++
            }
            if (missingBeacons) {
                title = context?.getString(R.string.notification_title_missing_beacons)
                enabled++
            }
        }
        if (smartDrive) {
            if (smartDriveTripEnd) {
                title = context?.getString(R.string.notification_title_trip_end)
                enabled++
            }
            if (smartDriveTripStart) {
                title = context?.getString(R.string.notification_title_trip_start)
                enabled++
            }
        }
        if (drivingExceptions) {
            if (drivingExceptionCornering) {
                title = context?.getString(R.string.notification_title_cornering)
                enabled++
            }
            if (drivingExceptionAcceleration) {
                title = context?.getString(R.string.notification_title_acceleration)
                enabled++
            }
            if (drivingExceptionBraking) {
                title = context?.getString(R.string.notification_title_braking)
                enabled++
            }
        }

        if (parkingMeter) {
            title = context?.getString(R.string.notification_title_parking_meter)
            enabled++
        }

        // title holds the last enabled type; shown alone when it is the only one
        title = when {
            // Order of branches matters: the count match is tested first, so when the config count
            // is 0 and nothing is enabled, the all-notifications title wins over the empty title.
            enabled == ConfigHelper.getEnabledNotificationsCount() -> context?.getString(R.string.title_all_notifications)
            // Example: only gamification and place enabled and a config count of 5 gives enabled
            // 2, so the format string gets the gamification title and 1 as its arguments.
            enabled > 1 -> context?.getString(R.string.notification_custom_filter_title, title, enabled - 1)
            enabled == 0 -> context?.getString(R.string.notification_empty_filter_title)
            else -> title
        }
        return title
    }

    companion object {
        /**
         * Builds the filter the screen uses, either from config defaults when json is null or
         * empty, or from stored JSON limited by the config.
         */
        fun create(json: String?, config: ConfigHelper): NotificationsFilter {
            // No stored choice: each category's parent and child flags are all set from one config
            // lookup, so a group is either fully on or fully off.
            return if (json.isNullOrEmpty()) {
                val filter = NotificationsFilter()
                val enabledDrivingExceptions =
                    config.isNotificationEnabled(DRIVING_EXCEPTIONS)
                val enabledSmartDrive = config.isNotificationEnabled(SMART_DRIVE)
                val enabledBeacons = config.isNotificationEnabled(BEACONS)
                val enabledGamification = config.isNotificationEnabled(GAMIFICATION)
                val enabledPlace = config.isNotificationEnabled(PLACE)
                val enabledOutside = config.isNotificationEnabled(OUTIDE_AREA)
                val enabledParkingMeter = config.isNotificationEnabled(PARKING_METER)
                val enableGroupMessage = config.isNotificationEnabled(GROUP_MESSAGE)

                filter.drivingExceptionBraking = enabledDrivingExceptions
                filter.drivingExceptionAcceleration = enabledDrivingExceptions
                filter.drivingExceptionCornering = enabledDrivingExceptions
                filter.drivingExceptions = enabledDrivingExceptions
                filter.smartDriveTripStart = enabledSmartDrive
                filter.smartDriveTripEnd = enabledSmartDrive
                filter.smartDrive = enabledSmartDrive
                filter.missingBeacons = enabledBeacons
                filter.commonBeaconEvents = enabledBeacons
                filter.beacons = enabledBeacons
                filter.groupMessages = enableGroupMessage
                filter.gamification = enabledGamification
                filter.placeNotifications = enabledPlace
                filter.outOfArea = enabledOutside
                filter.parkingMeter = enabledParkingMeter
                filter
            } else {
                // Gson throws on malformed JSON, and that exception propagates out of create.
                val filter = Gson().fromJson(json, NotificationsFilter::class.java)
                // Config can only switch flags off here; a category the config enables keeps
                // whatever the stored JSON says, including false.
                if (!config.isNotificationEnabled(DRIVING_EXCEPTIONS)) {
                    filter.drivingExceptions = false
                    filter.drivingExceptionBraking = false
                    filter.drivingExceptionAcceleration = false
                    filter.drivingExceptionCornering = false
                }
                if (!config.isNotificationEnabled(SMART_DRIVE)) {
                    filter.smartDrive = false
                    filter.smartDriveTripStart = false
                    filter.smartDriveTripEnd = false
                }
                if (!config.isNotificationEnabled(BEACONS)) {
                    filter.beacons = false
                    filter.missingBeacons = false
                    filter.commonBeaconEvents = false
                }
                if (!config.isNotificationEnabled(GROUP_MESSAGE)) {
                    filter.groupMessages = false
                }
                if (!config.isNotificationEnabled(GAMIFICATION)) {
                    filter.gamification = false
                }
                if (!config.isNotificationEnabled(PLACE)) {
                    filter.placeNotifications = false
                }
                if (!config.isNotificationEnabled(OUTIDE_AREA)) {
                    filter.outOfArea = false
                }
                if (!config.isNotificationEnabled(PARKING_METER)) {
                    filter.parkingMeter = false
                }
                filter
            }
        }
    }
}
