/*
 * Holds compile-time constants for the shared feature package: animation and map defaults, parking
 * meter defaults, storage and preference key strings, notification category names, integer
 * behaviour codes, intent action strings and a navigation screen name. Each is a const val inside
 * an object, so Kotlin inlines the value where it is used instead of reading it from the object at
 * runtime. Changing a value therefore needs the code that uses it to be recompiled.
 */
package com.veldevan.viper.features.shared

object Constants {

    /**
     * The L suffix makes this a Long, so it can be passed to Long parameters without conversion.
     */
    const val ROTATE_DEFAULT_ANIMATION_DURATION = 200L
    const val DEFAULT_MAP_ZOOM_LEVEL = 13f

    /**
     * Together these give a default meter length of 0 hours and 30 minutes, which is 30 minutes in
     * total.
     */
    const val DEFAULT_PARKING_METER_DURATION_HOURS = 0
    const val DEFAULT_PARKING_METER_DURATION_MINUTES = 30

    /**
     * The string values are the keys that are actually looked up. Renaming a constant is harmless,
     * but editing its text changes which stored value is found.
     */
    const val PREFERENCES_UPDATED_VEHICLE_DETAILS_TIME = "PREFERENCES_UPDATED_VEHICLE_DETAILS_TIME"
    const val PREF_MAP_TYPE = "MapType"
    const val PUSH_FOREGROUND_BROADCAST_KEY = "com.veldevan.PUSH_FOREGROUND_BROADCAST_KEY"

    const val PUSH_NOTIFICATION_ID_KEY = "com.veldevan.PUSH_FOREGROUND_BROADCAST_KEY"

    const val PREFERENCES_PARKING_METER = "PREFERENCES_PARKING_METER"
    const val PREFERENCES_PARKING_METER_COUNTDOWN_TIME = "PREFERENCES_PARKING_METER_COUNTDOWN_TIME"

    /**
     * Only the string values reach runtime, so an edited spelling no longer matches text written
     * with the old one.
     */
    const val NOTIFICATIONS_LIFETIME = "notificationLifetime"
    const val NOTIFICATIONS_PLACE = "Place"
    const val NOTIFICATIONS_OOA = "OutOfArea"
    const val NOTIFICATIONS_SMART_DRIVE = "SmartDrive"
    const val NOTIFICATIONS_PARKING_METER = "ParkingMeter"
    const val NOTIFICATIONS_GAMIFICATION = "Gamification"
    const val NOTIFICATIONS_DRIVING_EXCEPTIONS = "DrivingExceptions"
    const val NOTIFICATIONS_GROUP_MESSAGES = "GroupMessages"
    const val NOTIFICATIONS_MBEACONS = "MBeacons"

    const val PREFERENCES_ALL_NOTIFICATIONS_FILTER = "PREFERENCES_ALL_NOTIFICATIONS_FILTER"

    const val DISTRACTION_BEHAVIOUR = 99
    const val DISTRACTION_BEHAVIOUR_START = 1149
    const val DISTRACTION_BEHAVIOUR_END = 1148
    const val SPEEDING_BEHAVIOUR = 50
    const val ACCELERATION_BEHAVIOUR = 54
    const val BRAKING_BEHAVIOUR = 55
    const val CORNERING_BEHAVIOUR = 56

    const val ALL_NOTIFICATIONS_NAVIGATION = "ScreenAllNotifications"

    const val TRIP_INCIDENT_EVENT = "Accident Analysis - Accident Peak Above Threshold"

    const val PREFERENCE_PARKING_METER_EXPIRED_TIMESTAMP = "ParkingMeterExpiredTimestamp"
    const val PREFERENCES_PARKING_METER_REMINDER = "ParkingMeterReminder"

    /**
     * Whoever sends an action and whoever matches it must use the same constant so that the
     * strings agree.
     */
    const val ACTION_PARKING_METER = "com.Scope.MZoneDriver.ACTION_PARKING_METER"
    const val ACTION_STOP_PARKING_METER = "com.Scope.MZoneDriver.ACTION_STOP_PARKING_METER"

    const val ACTION_GSM_REGISTRATION_COMPLETE = "com.Scope.Driver.REGISTRATION_COMPLETE"
    const val PREF_GSM_REGISTRATION_TOKEN = "GcmRegistrationToken"

    const val PREF_INTRO_SCREEN_COMPLETED_ON_VERSION = "PREF_INTRO_SCREEN_COMPLETED_ON_VERSION"
    const val PREF_CONSENTS_COMPLETED = "PREF_CONSENTS_COMPLETED"
}
