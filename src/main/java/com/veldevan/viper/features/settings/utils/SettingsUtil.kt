/*
 * Turns settings group and item IDs into display text. getHeaderTitle, getTitle and getDetails
 * first ask the optional itemProvider and return its answer if it is non-null. Otherwise they fall
 * back to a fixed table that reads string resources through MyApp's context, or live values from
 * PrefUtil, SmartDriveHelper, PortalApiClient and the default time zone. Any ID these tables do
 * not list yields null.
 */
package com.veldevan.viper.features.settings.utils

import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.PrefUtil
import com.veldevan.viper.utils.SmartDriveHelper
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

object SettingsUtil {

    // Item IDs
    private const val UNIT_ID = "SettingsItemUnitID"
    const val APP_VERSION_ID = "SettingsItemVersion"
    const val CHANGE_PASSWORD_ID = "SettingsItemChangePassword"
    const val CANCEL_ACCOUNT_ID = "SettingsCancelAccount"
    private const val EMERGENCY_CALL_ID = "SettingsItemEmergencyCall"
    private const val CALL_SUPPORT_ID = "SettingsItemCallSupport"
    private const val TIME_ZONE_ID = "SettingsItemTimeZone"
    const val CONFIG_TYPE_ID = "SettingsItemConfigType"
    const val CHECK_FIRMWARE_VERSION_ID = "SettingsItemsCheckFirmwareVersion"
    const val TRIP_END_THRESHOLD_ID = "SettingsTripEndThreshold"
    private const val LEGAL_NOTICE_ID = "SettingsItemLegal"
    const val TARGET_SERVER_ID = "SettingsItemTargetServer"
    private const val BREAKDOWN_CALL_ID = "SettingsItemBreakdownCall"
    const val DIAGNOSTICS_ID = "ScreenDiagnostics"
    private const val FLUID_UNITS_ID = "SettingsItemFluidUnits"
    private const val ACCOUNT_ID = "SettingsItemAccount"
    const val REPORT_PROBLEM_ID = "SettingsItemReportProblem"
    const val LOGOUT_ID = "SettingsItemLogout"
    const val CONSENTS_ID = "ScreenItemConsents"
    private const val DISTANCE_UNITS_ID = "SettingsItemDistanceUnits"

    // Group IDs
    private const val SUPPORT_GROUP_ID = "SettingsGroupSupport"
    private const val ACCOUNT_GROUP_ID = "SettingsGroupAccount"
    private const val SMART_DRIVE_GROUP_ID = "SettingsGroupSmartDrive"
    private const val EMERGENCY_GROUP_ID = "SettingsGroupEmergency"
    private const val ABOUT_GROUP_ID = "SettingsGroupAbout"

    /**
     * Divisor used twice in getTimeText; at 1 both divisions leave the number unchanged.
     */
    private const val STEP = 1
    /**
     * Every item shares this one preference key, both here and in ItemProvider's default.
     */
    private const val PREF_KEY_PREFIX = "com.veldevan.viper."

    /**
     * When set, its non-null answers take precedence over the built-in tables. When null, only the
     * tables below are used.
     */
    var itemProvider: ItemProvider? = null

    /**
     * Every method has a default, so an implementer overrides only what it needs. Returning null
     * from a title or details method hands that ID back to SettingsUtil's own table.
     */
    interface ItemProvider {
        fun getHeaderTitle(groupId: String): String? = null

        fun getTitle(itemId: String): String? = null
        fun getDetails(itemId: String): String? = null
        fun getCurrentSwitchState(itemId: String): Boolean = false
        fun getPreferenceKey(itemId: String): String = PREF_KEY_PREFIX
    }

    /**
     * Unknown group IDs fall through to null, which a caller can read as "no header".
     */
    fun getHeaderTitle(groupId: String): String? {
        itemProvider?.getHeaderTitle(groupId)?.let { return it }

        return when (groupId) {
            SUPPORT_GROUP_ID -> MyApp.getContext().getString(R.string.title_settings_support)
            ACCOUNT_GROUP_ID -> MyApp.getContext().getString(R.string.title_settings_account)
            SMART_DRIVE_GROUP_ID -> MyApp.getContext().getString(R.string.title_settings_smart_drive)
            EMERGENCY_GROUP_ID -> MyApp.getContext().getString(R.string.title_settings_emergency)
            ABOUT_GROUP_ID -> MyApp.getContext().getString(R.string.title_settings_about)
            else -> null
        }
    }

    /**
     * Each title is looked up again from resources on every call, so it follows the current
     * locale.
     */
    fun getTitle(itemId: String): String? {
        itemProvider?.getTitle(itemId)?.let { return it }
        
        return when (itemId) {
            SettingsUtil.UNIT_ID -> MyApp.getContext().getString(R.string.title_settings_unit_id)
            SettingsUtil.CHANGE_PASSWORD_ID -> MyApp.getContext().getString(R.string.title_settings_change_password)
            SettingsUtil.CANCEL_ACCOUNT_ID -> MyApp.getContext().getString(R.string.title_cancel_account)
            SettingsUtil.EMERGENCY_CALL_ID -> MyApp.getContext().getString(R.string.title_settings_emergency_call)
            SettingsUtil.CALL_SUPPORT_ID -> MyApp.getContext().getString(R.string.title_settings_call_support)
            SettingsUtil.APP_VERSION_ID -> MyApp.getContext().getString(R.string.title_settings_version)
            SettingsUtil.TIME_ZONE_ID -> MyApp.getContext().getString(R.string.title_settings_time_zone)
            SettingsUtil.CONFIG_TYPE_ID -> {
                // A null stored config type gives an empty string. That empty string is still
                // passed as the format argument, so the title resource is always formatted.
                val config: String = PrefUtil.getConfigType()?.let { MyApp.instance.getString(it.titleResId) } ?: ""
                MyApp.getContext().getString(R.string.title_settings_config_type, config)
            }
            SettingsUtil.CHECK_FIRMWARE_VERSION_ID -> MyApp.getContext().getString(R.string.title_settings_check_firmware)
            SettingsUtil.TRIP_END_THRESHOLD_ID -> MyApp.getContext().getString(R.string.title_settings_trip_end_threshold)
            SettingsUtil.LEGAL_NOTICE_ID -> MyApp.getContext().getString(R.string.title_settings_legal_notice)
            SettingsUtil.TARGET_SERVER_ID -> MyApp.getContext().getString(R.string.title_settings_target_server)
            SettingsUtil.BREAKDOWN_CALL_ID -> MyApp.getContext().getString(R.string.title_settings_breakdown_call)
            SettingsUtil.DIAGNOSTICS_ID -> MyApp.getContext().getString(R.string.diagnostics_screen_title)
            FLUID_UNITS_ID -> MyApp.getContext().getString(R.string.title_settings_fluid_units)
            ACCOUNT_ID -> MyApp.getContext().getString(R.string.title_settings_account)
            REPORT_PROBLEM_ID -> MyApp.getContext().getString(R.string.title_settings_report_problem)
            LOGOUT_ID -> MyApp.getContext().getString(R.string.title_logout)
            CONSENTS_ID -> MyApp.getContext().getString(R.string.title_consents)
            DISTANCE_UNITS_ID -> MyApp.getContext().getString(R.string.title_settings_distance_units)
            else -> null
        }
    }

    /**
     * Unlike titles, several details are computed on each call from live state, such as the unit
     * ID, threshold, time zone and portal measurement units.
     */
    fun getDetails(itemId: String): String? {
        itemProvider?.getDetails(itemId)?.let { return it }

        return when (itemId) {
            UNIT_ID -> SmartDriveHelper.getUnitId(MyApp.getContext())
            // The version shown is this fixed literal, not a value read from the installed
            // package.
            APP_VERSION_ID -> "1.6.22 (101)"
            TIME_ZONE_ID -> timezoneString
            // The stored threshold is passed as a Float and rendered with a minutes label by
            // getTimeText.
            TRIP_END_THRESHOLD_ID -> getTimeText(SmartDriveHelper.getTripEndThreshold())
            FLUID_UNITS_ID -> run {
                // With the override on, only the exact portal value "Litres" is swapped for the
                // localized liters string, and any other value is shown unchanged. With it off,
                // the raw portal string is shown.
                if (ConfigHelper.overridePortalMeasureValues()) {
                    if (PortalApiClient.getInstance().getFluidMeasurement() == "Litres") MyApp.getContext().getString(
                        R.string.title_liters
                    ) else PortalApiClient.getInstance().getFluidMeasurement()
                } else {
                    PortalApiClient.getInstance().getFluidMeasurement()
                }
            }
            DISTANCE_UNITS_ID -> run {
                if (ConfigHelper.overridePortalMeasureValues()) {
                    // Same rule as for fluid units, keyed on the exact portal value "Kilometres".
                    if (PortalApiClient.getInstance().getDistanceMeasurement() == "Kilometres") MyApp.getContext().getString(
                        R.string.title_kilometers
                    ) else {
                        PortalApiClient.getInstance().getDistanceMeasurement()
                    }
                } else {
                    PortalApiClient.getInstance().getDistanceMeasurement()
                }
            }
            else -> null
        }
    }

    /**
     * The when has only an else branch, so this returns false for every ID, and it does not
     * consult itemProvider.
     */
    fun getCurrentSwitchState(itemId: String): Boolean {
        return when (itemId) {
            else -> false
        }
    }

    /**
     * itemId is ignored, so every ID maps to the same prefix.
     */
    fun getPreferenceKey(itemId: String): String {
        return PREF_KEY_PREFIX
    }

    /**
     * Offset of the device's default zone at the current instant, so daylight saving is included.
     * The offset comes back in milliseconds and is reduced to whole minutes; for example, a +5:30
     * zone gives 19800000 ms, which becomes 330.
     */
    private val timezoneMinutes: Int
        get() {
            val now = DateTime()
            val tz: DateTimeZone = DateTimeZone.getDefault()
            return tz.getOffset(now.millis) / 1000 / 60
        }

    private val timezoneString: String
        get() {
            val minutes: Int = timezoneMinutes
            // toHours truncates toward zero, and the leftover minutes can be negative for western
            // zones, hence the abs. For example, 330 gives 5 and 30, formatted as "GMT +05:30",
            // while -210 gives -3 and |-210 + 180| = 30, formatted as "GMT -03:30".
            val hours: Long = TimeUnit.MINUTES.toHours(minutes.toLong())
            val mins: Long = Math.abs(minutes.toLong() - TimeUnit.HOURS.toMinutes(hours))

            // %+03d always prints a sign and pads to three characters including it, e.g. +05.
            // Locale.US keeps the digits ASCII.
            return String.format(
                Locale.US,
                "GMT %+03d:%02d",
                hours,
                mins
            )
        }

    /**
     * The float is truncated toward zero, then divided by STEP with a floor. With STEP = 1, 15.7
     * becomes 15 and the result is "15" followed by a space and the minutes_short string.
     */
    fun getTimeText(value: Float): String {
        val noOfSteps: Int = value.toInt() / STEP
        val seconds: Int = Math.floor(noOfSteps.toDouble() / STEP.toDouble()).toInt()

        return seconds.toString() + " " + MyApp.getContext().getString(R.string.minutes_short)
    }
}
