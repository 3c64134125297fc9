/*
 * Wraps PrefUtil's typed accessors for vehicle, notification-filter, parking-timer, FCM,
 * voice-control and emergency-number settings, keeping its own keys in the companion object.
 * Boolean and String writes therefore commit synchronously, and Int and Long writes apply
 * asynchronously. The notification filter is written as Gson JSON but read back as the raw string,
 * so the caller must parse it. The parking duration is stored as separate hour and minute ints,
 * and getParkingTimerCountdown combines them into total minutes.
 */
package com.veldevan.viper.utils

import com.google.gson.Gson
import com.veldevan.viper.features.all_notifications.model.NotificationsFilter

class SharedPreferencesManager() {
    /**
     * Used only to serialize the notifications filter.
     */
    private val gson = Gson()

    fun setUpdateVehicleDetailsTime(time: Long) {
        PrefUtil.setLong(PREFERENCES_UPDATED_VEHICLE_DETAILS_TIME, time)
    }

    fun setNotificationsAllFilterPreferences(notificationsFilter: NotificationsFilter) {
        val settingsJson = gson.toJson(notificationsFilter)
        PrefUtil.setString(PREFERENCES_ALL_NOTIFICATIONS_FILTER, settingsJson)
    }

    fun setParkingMeterCountdownReminder(reminderTime: Int) {
        PrefUtil.setInt(PREFERENCES_PARKING_REMINDER_KEY, reminderTime)
    }

    fun setParkingTimerCountdown(hours: Int, minutes: Int) {
        // Two separate apply calls, so the hour and minute keys are written independently rather
        // than as one edit.
        PrefUtil.setInt(PREFERENCES_PARKING_METER_HOUR, hours)
        PrefUtil.setInt(PREFERENCES_PARKING_METER_MINUTE, minutes)
    }

    fun setParkingTimerExpiredTime(time: Long) {
        PrefUtil.setLong(PREFERENCES_PARKING_EXPIRED_TIMESTAMP, time)
    }

    /**
     * A null token removes the key, so getFcmToken then returns null.
     */
    fun setFcmToken(token: String?) = PrefUtil.setString(PREFERENCES_GCM_REGISTRATION_TOKEN, token)

    fun setVoiceControlEnabled(enabled: Boolean) =
        PrefUtil.setBoolean(PREFERENCES_VOICE_CONTROL_ENABLED, enabled)

    fun setTripConfirmationNotificationEnabled(enabled: Boolean) =
        PrefUtil.setBoolean(PREFERENCES_TRIP_CONFIRMATION_NOTIFICATION_ENABLED, enabled)

    fun setFcmNotificationRegisteredState(registered: Boolean) =
        PrefUtil.setBoolean(PREFERENCES_FCM_NOTIFICATION_REGISTERED_STATE, registered)

    fun setEmergencyButtonCallNumber(number: String) =
        PrefUtil.setString(PREFERENCES_EMERGENCY_BUTTON_CALL_NUMBER, number)

    /**
     * Returns false when the registration state has never been stored.
     */
    fun getFcmNotificationRegisteredState() =
        PrefUtil.getBoolean(PREFERENCES_FCM_NOTIFICATION_REGISTERED_STATE, false)

    fun getParkingMeterCountdownReminder(): Int {
        return PrefUtil.getInt(PREFERENCES_PARKING_REMINDER_KEY, 0)
    }

    fun getUpdatedVehicleDetailsTime(): Long {
        return PrefUtil.getLong(PREFERENCES_UPDATED_VEHICLE_DETAILS_TIME, 0L)
    }

    fun getNotificationsAllFilterPreferences(): String? {
        // When nothing is stored, the empty default is returned rather than null.
        return PrefUtil.getString(PREFERENCES_ALL_NOTIFICATIONS_FILTER, "")
    }

    fun getParkingTimerExpiredTime(): Long {
        return PrefUtil.getLong(PREFERENCES_PARKING_EXPIRED_TIMESTAMP, 0L)
    }

    fun getParkingCountdownTime(): String? {
        return PrefUtil.getString(
            PREFERENCES_PARKING_METER_COUNTDOWN_TIME,
            ""
        )
    }

    fun getParkingTimerMinutes(): Int {
        // The defaults of 30 minutes and 0 hours give a 30-minute timer when nothing is stored.
        return PrefUtil.getInt(PREFERENCES_PARKING_METER_MINUTE, 30)
    }

    fun getParkingTimerHours(): Int {
        return PrefUtil.getInt(PREFERENCES_PARKING_METER_HOUR, 0)
    }

    fun getParkingTimerCountdown(): Int {
        val minutes = PrefUtil.getInt(PREFERENCES_PARKING_METER_MINUTE, 30)
        val hours = PrefUtil.getInt(PREFERENCES_PARKING_METER_HOUR, 0)
        // Total minutes: for example, 1 hour and 15 minutes gives 15 + 1 * 60 = 75. With nothing
        // stored it gives 30 + 0 = 30.
        return minutes + hours * 60
    }

    /**
     * No default is given, so this returns null when no token is stored.
     */
    fun getFcmToken(): String? = PrefUtil.getString(PREFERENCES_GCM_REGISTRATION_TOKEN)

    companion object {
        private const val PREFERENCES_PARKING_REMINDER_KEY = "ParkingMeterReminder"
        private const val PREFERENCES_UPDATED_VEHICLE_DETAILS_TIME =
            "PREFERENCES_UPDATED_VEHICLE_DETAILS_TIME"
        private const val PREFERENCES_ALL_NOTIFICATIONS_FILTER = "PREFERENCES_ALL_NOTIFICATIONS_FILTER"
        private const val PREFERENCES_PARKING_EXPIRED_TIMESTAMP = "ParkingMeterExpiredTimestamp"
        private const val PREFERENCES_PARKING_METER_COUNTDOWN_TIME =
            "PREFERENCES_PARKING_METER_COUNTDOWN_TIME"
        private const val PREFERENCES_PARKING_METER_HOUR = "PREFERENCES_PARKING_METER.hour"
        private const val PREFERENCES_PARKING_METER_MINUTE = "PREFERENCES_PARKING_METER.minute"
        private const val PREFERENCES_GCM_REGISTRATION_TOKEN = "GcmRegistrationToken"
        private const val PREFERENCES_FCM_NOTIFICATION_REGISTERED_STATE =
            "PREF_FCM_REGISTRATION_STATE"
        private const val PREFERENCES_VOICE_CONTROL_ENABLED = "PREF_VOICE_CONTROL_ENABLED"
        private const val PREFERENCES_TRIP_CONFIRMATION_NOTIFICATION_ENABLED =
            "PREF_TRIP_CONFIRMATION_NOTIFICATION_ENABLED"
        private const val PREFERENCES_EMERGENCY_BUTTON_CALL_NUMBER =
            "PREF_EMERGENCY_BUTTON_CALL_NUMBER"
    }
}
