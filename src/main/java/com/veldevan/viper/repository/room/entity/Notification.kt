package com.veldevan.viper.repository.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.veldevan.portalapiclient.models.Event
import com.veldevan.portalapiclient.models.odata.MZoneDetailedTrip
import com.veldevan.viper.app.MyApp
import org.joda.time.DateTime

/**
 * A notification kept on the device for the notification screens. Two notifications are equal
 * when type, time and title match; id, description and the user's shouldBeShown choice are not
 * compared, so a fresh copy can find its stored twin.
 */
@Entity(tableName = "notification")
data class Notification(val type: Type, val dateTime: DateTime, val title: String?) {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var description: String? = null
    var shouldBeShown: Boolean = true

    enum class Group { DRIVING_EVENTS, BEACONS, SMART_DRIVE, OTHER }

    /**
     * code is the portal's push notification type id where the type has one.
     */
    enum class Type(val group: Group, val code: Int = 0) {
        MBEACON_COMMON(Group.BEACONS),
        MBEACON_MISSING(Group.BEACONS),
        DISTRACTION(Group.DRIVING_EVENTS),
        SPEEDING(Group.DRIVING_EVENTS),
        CORNERING(Group.DRIVING_EVENTS),
        BRAKING(Group.DRIVING_EVENTS),
        ACCELERATION(Group.DRIVING_EVENTS),
        ACCIDENT(Group.DRIVING_EVENTS),
        AREA(Group.OTHER),
        PLACE(Group.OTHER),
        GROUP_MESSAGE(Group.OTHER, 32),
        PARKING_METER(Group.OTHER),
        TRIP_START(Group.SMART_DRIVE),
        TRIP_END(Group.SMART_DRIVE)
    }

    companion object {
        private const val DISTRACTION_EVENT_TYPE = 99
        private val PLACE_CODES = 52..57

        /**
         * Null for event types that are not driving exceptions.
         */
        fun fromDrivingEvent(event: Event): Notification? {
            val type = when (event.eventTypeId) {
                50 -> Type.SPEEDING
                54 -> Type.ACCELERATION
                55 -> Type.BRAKING
                56 -> Type.CORNERING
                DISTRACTION_EVENT_TYPE -> Type.DISTRACTION
                else -> return null
            }
            return Notification(type, event.localDateTime, event.getEventDescription(MyApp.context))
        }

        fun fromDrivingEventToNotificationEventPair(event: Event): Pair<Notification?, Event?> =
            Pair(fromDrivingEvent(event), event)

        /**
         * Null when the event's timestamp cannot be read.
         */
        fun fromMZoneEvent(event: MZoneDetailedTrip): Notification? = try {
            Notification(Type.ACCIDENT, DateTime.parse(event.utcTimestamp), event.eventTypeDescription).apply {
                description = event.eventTypeDescription
            }
        } catch (e: IllegalArgumentException) {
            null
        }

        /**
         * Group messages and place notifications; null for other push types and for a
         * notification without a creation date.
         */
        fun fromPushNotification(id: Int, type: Int, date: DateTime?, title: String?, description: String?): Notification? {
            val notificationType = when (type) {
                Type.GROUP_MESSAGE.code -> Type.GROUP_MESSAGE
                in PLACE_CODES -> Type.PLACE
                else -> return null
            }
            return Notification(notificationType, date ?: return null, title).also { it.description = description }
        }
    }
}
