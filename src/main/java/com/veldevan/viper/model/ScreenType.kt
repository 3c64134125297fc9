/*
 * Defines a fixed catalogue of app screens as shared ScreenType instances and maps string keys to
 * them. Each instance holds a full and a short title string, an optional icon drawable, and a
 * navigation id. That id points at a fragment destination, or at an activity when isActivity is
 * true. The companion creates every instance once, and fromKey returns one of those instances for
 * a recognised key or null for anything else. ScreenType does not override equals, so comparing a
 * fromKey result with a companion constant compares the same object.
 */
package com.veldevan.viper.model

import com.veldevan.viper.R

/**
 * Represents a screen type with associated resources for display in various UI components.
 *
 * @property titleResId Resource ID for the full title.
 * @property titleShortResId Resource ID for the shortened title.
 * @property iconResId Resource ID for the icon, if any.
 * @property itemNavId Navigation item ID.
 * @property isActivity Indicates if the screen is an activity (false for fragments).
 * @property vehiclePickerEnabled Indicates if the vehicle picker should be enabled.
 */
open class ScreenType(
    val titleResId: Int,
    val titleShortResId: Int,
    val iconResId: Int?,
    val itemNavId: Int,
    val isActivity: Boolean = false,
    val vehiclePickerEnabled: Boolean = true
) {
    /**
     * Every ScreenType declared here has at least one key in fromKey, so each can be reached from
     * a string. An added entry needs both a val and a when branch to be reachable that way.
     */
    companion object {
        /**
         * One of the few entries whose short title differs from its full title and that has an
         * icon. Most other entries pass the same string twice and a null icon.
         */
        val DASHBOARD = ScreenType(R.string.title_dashboard, R.string.shortcut_home, R.drawable.shortcut_home, R.id.dashboardFragment)
        val SCORE = ScreenType(R.string.title_score, R.string.title_score, null, R.id.scoreFragment)
        val PARKING_METER = ScreenType(R.string.parking_meter_title, R.string.parking_meter_title, null, R.id.parkingMeterFragment)
        val NOTIFICATIONS = ScreenType(R.string.title_notifications, R.string.title_notifications, null, R.id.notificationsFragment)
        val LOG_BOOK = ScreenType(R.string.title_log_book, R.string.title_log_book, null, R.id.logBookFragment)
        /**
         * UPCOMING_SERVICES and UPCOMING_SERVICES_WEB_VIEW share both titles and differ only in
         * navigation destination, so the titles alone cannot tell them apart.
         */
        val UPCOMING_SERVICES =
            ScreenType(R.string.title_upcoming_services, R.string.title_upcoming_services, null, R.id.upcomingServicesFragment)
        val UPCOMING_SERVICES_WEB_VIEW =
            ScreenType(R.string.title_upcoming_services, R.string.title_upcoming_services, null, R.id.upcomingServicesWebViewFragment)
        val VEHICLE_DETAILS =
            ScreenType(R.string.title_vehicle_details, R.string.title_vehicle_details, null, R.id.vehicleDetailsFragment)
        val VEHICLES_SHARES =
            ScreenType(R.string.title_vehicles_shares, R.string.title_vehicles_shares, null, R.id.vehiclesSharesFragment)
        val TROPHY_CABINET = ScreenType(R.string.title_trophy_cabinet, R.string.title_trophy_cabinet, R.drawable.shortcut_trophy, R.id.trophyCabinetFragment)
        /**
         * vehiclePickerEnabled = false overrides the default of true. COUPONS, LOCATION, POI,
         * PERSONAL_DETAILS, CONTRACT_DETAILS, ORDER_STATUS and SETTINGS are the only entries that
         * turn it off.
         */
        val COUPONS = ScreenType(R.string.title_coupons, R.string.title_coupons, null, R.id.couponsFragment, vehiclePickerEnabled = false)
        val ALL_NOTIFICATIONS =
            ScreenType(R.string.title_all_notifications, R.string.title_all_notifications, null, R.id.allNotificationsFragment)
        val LOCATION = ScreenType(R.string.title_location, R.string.title_location, null, R.id.locationFragment, vehiclePickerEnabled = false)
        val FUEL = ScreenType(R.string.title_fuel, R.string.title_fuel, null, R.id.fuelFragment)
        val LOGGED_EVENTS =
            ScreenType(R.string.title_logged_events, R.string.title_logged_events, null, R.id.loggedEventsFragment)

        /**
         * isActivity = true marks itemNavId as an activity destination. LOGOUT,
         * REQUEST_SERVICE_MAINTENANCE, IMAGE_RECOGNITION and DIAGNOSTICS are the only entries set
         * this way; all others keep the fragment default.
         */
        val LOGOUT = ScreenType(R.string.logout_title, R.string.logout_title, null, R.id.authenticationActivity, isActivity = true)
        val POI = ScreenType(R.string.title_poi, R.string.title_poi, null, R.id.poiFragment, vehiclePickerEnabled = false)
        val MBEACONS = ScreenType(R.string.title_mbeacons, R.string.title_mbeacons, null, R.id.mbeaconsFragment)
        val BEACON_WIZARD = ScreenType(R.string.title_beacon_wizard, R.string.title_beacon_wizard, null, R.id.beaconWizardFragment)
        val MHUB = ScreenType(R.string.title_mhubs, R.string.title_mhubs, null, R.id.mhubFragment)
        val PERSONAL_DETAILS =
            ScreenType(R.string.title_personal_details, R.string.title_personal_details, null, R.id.personalDetailsFragment, vehiclePickerEnabled = false)
        val CONTRACT_DETAILS =
            ScreenType(R.string.title_contract_details, R.string.title_contract_details, null, R.id.contractDetailsFragment, vehiclePickerEnabled = false)
        /**
         * Sets both non-default options at once: a separate short title with an icon, and the
         * vehicle picker turned off.
         */
        val ORDER_STATUS =
            ScreenType(
                R.string.title_order_status,
                R.string.shortcut_vehicle_order_status,
                R.drawable.shortcut_vehicle_order_status,
                R.id.orderStatusFragment,
                vehiclePickerEnabled = false
            )
        /**
         * Combines an icon and a distinct short title with isActivity = true, so its navigation id
         * names an activity rather than a fragment.
         */
        val REQUEST_SERVICE_MAINTENANCE =
            ScreenType(
                R.string.title_request_service_maintenance,
                R.string.shortcut_service_request,
                R.drawable.shortcut_service_maintenance_request,
                R.id.requestMaintenanceServiceActivity,
                isActivity = true
            )
        val FEEDBACK = ScreenType(R.string.title_feedback, R.string.title_feedback, null, R.id.feedbackFragment)
        val DTC = ScreenType(R.string.title_dtc, R.string.title_dtc, null, R.id.dtcFragment)

        val SETTINGS = ScreenType(R.string.title_settings, R.string.title_settings, null, R.id.settingsFragment, vehiclePickerEnabled = false)

        val ODOMETER = ScreenType(R.string.title_odometer, R.string.title_odometer, null, R.id.odometerFragment)

        val IMAGE_RECOGNITION =
            ScreenType(R.string.title_image_recognition, R.string.title_image_recognition, null, R.id.imageRecognitionActivity, isActivity = true)

        /**
         * Targets a fragment, while IMAGE_RECOGNITION targets an activity, so the two are separate
         * entries with separate keys.
         */
        val NEW_SESSION =
            ScreenType(R.string.title_image_recognition_new_session, R.string.title_image_recognition_new_session, null, R.id.imageRecognitionFragment)
        val SESSIONS = ScreenType(R.string.title_sessions, R.string.title_sessions, null, R.id.sessionFragment)
        val DIAGNOSTICS =
            ScreenType(R.string.diagnostics_screen_title, R.string.diagnostics_screen_title, null, R.id.diagnosticsActivity, isActivity = true)
        /**
         * Uses 0 as itemNavId instead of an R.id destination. Android reserves 0 to mean no
         * resource, so this id does not name any generated destination.
         */
        val REPORT_PROBLEM =
            ScreenType(R.string.title_settings_report_problem, R.string.title_settings_report_problem, null, 0)

        /**
         * Has the same 0 navigation id as REPORT_PROBLEM, but it also carries an icon and uses a
         * shortcut string for both titles.
         */
        val CONTACT_US =
            ScreenType(R.string.shortcut_contact_us, R.string.shortcut_contact_us, R.drawable.shortcut_contact_us, 0)
        /**
         * fromKey matches these key strings exactly. The public keys can also be referenced from
         * other code; the private ones are reachable only through fromKey.
         */
        const val NOTIFICATIONS_KEY = "ScreenNotifications"
        const val UPCOMING_SERVICES_WEB_VIEW_KEY = "ScreenUpcomingServicesUrl"
        const val FEEDBACK_KEY = "ScreenFeedback"
        const val SETTINGS_KEY = "ScreenSettings"
        const val CONTACT_US_KEY = "ScreenContactUs"
        const val BEACON_WIZARD_KEY = "ScreenBeaconWizard"
        private const val ALL_NOTIFICATIONS_KEY = "ScreenAllNotifications"
        private const val PERSONAL_DETAILS_KEY = "ScreenPersonalDetails"
        private const val CONTRACT_DETAILS_KEY = "ScreenContractDetails"
        private const val ORDER_STATUS_KEY = "ScreenVehicleOrderStatus"
        /**
         * Holds the same string as ORDER_STATUS_KEY, so both names resolve to ORDER_STATUS. Being
         * public, it gives other code a name for that key.
         */
        const val VEHICLE_ORDER_KEY = "ScreenVehicleOrderStatus"
        private const val REPORT_PROBLEM_KEY = "ScreenReportProblem"
        const val DIAGNOSTICS_KEY = "ScreenDiagnostics"
        const val DASHBOARD_NAVIGATION_KEY = "ScreenDashboard"
        const val NEW_SESSION_KEY = "ScreenNewSession"
        private const val SESSIONS_KEY = "ScreenSessions"
        private const val PARKING_METER_KEY = "ScreenParkingMeter"
        private const val FUEL_KEY = "ScreenFuel"
        /**
         * The key text says login, but fromKey maps it to LOGOUT, the entry whose destination is
         * the authentication activity.
         */
        private const val LOGOUT_KEY = "ScreenLogin"
        private const val VEHICLES_SHARES_KEY = "ScreenVehiclesShares"
        private const val LOGGED_EVENTS_KEY = "ScreenLoggedEvents"
        private const val SCORE_NAVIGATION_KEY = "ScreenScore"
        private const val TROPHY_CABINET_KEY = "ScreenTrophyCabinet"
        private const val ODOMETER_KEY = "ScreenOdometer"
        private const val IMAGE_RECOGNITION_KEY = "ScreenImageRecognition"
        private const val DTC_KEY = "ScreenDtc"
        private const val UPCOMING_SERVICES_KEY = "ScreenUpcomingServices"
        /**
         * The key text differs from the constant's name, and only this exact string resolves to
         * POI.
         */
        private const val POI_KEY = "ScreenPlaceNotifications"
        private const val LOCATION_KEY = "ScreenLocation"
        private const val VEHICLE_DETAILS_KEY = "ScreenVehicleDetails"
        private const val REQUEST_MAINTENANCE_KEY = "ScreenRequestMaintenance"
        private const val LOG_BOOK_KEY = "ScreenLogBook"
        const val MBEACONS_KEY = "ScreenMBeacon"
        private const val MHUB_KEY = "ScreenMHub"
        private const val COUPONS_KEY = "ScreenCoupons"

        /**
         * Resolves a key by exact, case-sensitive comparison against the constants above, with no
         * trimming. For example, fromKey("ScreenFuel") returns FUEL, while "screenFuel", "
         * ScreenFuel" or an empty string fall through to else and return null. Each call returns
         * the shared companion instance, not a new one.
         */
        fun fromKey(key: String): ScreenType? {
            return when (key) {
                SCORE_NAVIGATION_KEY -> SCORE
                COUPONS_KEY -> COUPONS
                TROPHY_CABINET_KEY -> TROPHY_CABINET
                LOGGED_EVENTS_KEY -> LOGGED_EVENTS
                VEHICLES_SHARES_KEY -> VEHICLES_SHARES
                // When two branch constants hold the same string, when takes the first matching
                // branch. ORDER_STATUS_KEY and VEHICLE_ORDER_KEY share a value and both lead to
                // ORDER_STATUS, so the result is the same either way.
                ORDER_STATUS_KEY -> ORDER_STATUS
                PERSONAL_DETAILS_KEY -> PERSONAL_DETAILS
                CONTRACT_DETAILS_KEY -> CONTRACT_DETAILS
                ALL_NOTIFICATIONS_KEY -> ALL_NOTIFICATIONS
                LOCATION_KEY -> LOCATION
                MHUB_KEY -> MHUB
                FUEL_KEY -> FUEL
                LOG_BOOK_KEY -> LOG_BOOK
                LOGOUT_KEY -> LOGOUT
                BEACON_WIZARD_KEY -> BEACON_WIZARD
                NOTIFICATIONS_KEY -> NOTIFICATIONS
                MBEACONS_KEY -> MBEACONS
                CONTACT_US_KEY -> CONTACT_US
                // The web-view key returns UPCOMING_SERVICES_WEB_VIEW, and the plain key at the
                // end returns UPCOMING_SERVICES. Since their titles match, the key is what selects
                // the destination.
                UPCOMING_SERVICES_WEB_VIEW_KEY -> UPCOMING_SERVICES_WEB_VIEW
                SETTINGS_KEY -> SETTINGS
                POI_KEY -> POI
                FEEDBACK_KEY -> FEEDBACK
                REPORT_PROBLEM_KEY -> REPORT_PROBLEM
                DIAGNOSTICS_KEY -> DIAGNOSTICS
                NEW_SESSION_KEY -> NEW_SESSION
                IMAGE_RECOGNITION_KEY -> IMAGE_RECOGNITION
                DASHBOARD_NAVIGATION_KEY -> DASHBOARD
                DTC_KEY -> DTC
                PARKING_METER_KEY -> PARKING_METER
                REQUEST_MAINTENANCE_KEY -> REQUEST_SERVICE_MAINTENANCE
                SESSIONS_KEY -> SESSIONS
                ODOMETER_KEY -> ODOMETER
                VEHICLE_ORDER_KEY -> ORDER_STATUS
                VEHICLE_DETAILS_KEY -> VEHICLE_DETAILS
                // Any key not matched by this or an earlier branch yields null rather than a
                // default screen, so callers must handle the null result.
                UPCOMING_SERVICES_KEY -> UPCOMING_SERVICES
                else -> null
            }
        }
    }
}
