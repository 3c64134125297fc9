/*
 * Loads driving events for a chosen number of past days, merges them with distracted-driving
 * entries from the local log, stores them as notifications, and publishes a day-grouped list for
 * the screen. Changing the day picker sets daysRange, then getEvents fetches from the portal API.
 * onEventsReceived saves the notifications to Room and groups the visible ones under day dividers
 * into notificationsContent. Separately, onExceptionClicked looks up trips around an event's time
 * and publishes the first trip that contains it as a DetailTrip. The loader and empty-screen
 * signals come from the base class.
 */
package com.veldevan.viper.features.notifications

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.DateRangeSpan
import com.veldevan.portalapiclient.models.EntityList
import com.veldevan.portalapiclient.models.Event
import com.veldevan.portalapiclient.models.Trip
import com.veldevan.viper.R
import com.veldevan.viper.features.notifications.model.DetailTrip
import com.veldevan.viper.features.shared.BaseAndroidViewModel
import com.veldevan.viper.features.smart_log.LogUtil
import com.veldevan.viper.repository.room.NotificationsRoom
import com.veldevan.viper.repository.room.entity.Notification
import com.veldevan.viper.utils.SmartDriveHelper
import com.veldevan.viper.utils.getDayDivider
import com.veldevan.viper.utils.logNetworkRequestFailure

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class NotificationViewModel(val app: Application) : BaseAndroidViewModel(app) {

    /**
     * Set on the main thread by onExceptionClicked, pairing the matched trip with the clicked
     * event.
     */
    internal val _tripDetails: MutableLiveData<DetailTrip> = MutableLiveData()
    val tripDetails: LiveData<DetailTrip>
        get() = _tripDetails

    /**
     * A mixed list of day-divider values, each followed by Pair<Notification, Event> items for
     * that day; set to null when there are no events.
     */
    private val _notificationsContent: MutableLiveData<ArrayList<Any>> = MutableLiveData()
    val notificationsContent: LiveData<ArrayList<Any>>
        get() = _notificationsContent
    /**
     * Number of days back, read by getEvents both for the local cut-off and for the API request.
     */
    internal var daysRange: Int = LAST_SEVEN_DAYS.first


    /**
     * The range must be updated before getEvents runs, because getEvents reads daysRange.
     */
    fun onDayPickerChanges(dateSpan: DateRangeSpan) {
        daysRange = getDaysRange(dateSpan)
        getEvents()
    }

    /**
     * Queries a window from one day before to one day after the event's local time, e.g. 10:00 on
     * the 5th gives 10:00 on the 4th to 10:00 on the 6th.
     */
    fun onExceptionClicked(notificationEvent: Event) {
        val exceptionTime = notificationEvent.localDateTime
        val endDate = exceptionTime.plusDays(1)
        val startDate = exceptionTime.minusDays(1)

        PortalApiClient.getInstance().getTripsWithEvents(
            startDate,
            endDate,
            false,
            true,
            object : ServiceCallback<ServiceResponse<EntityList<Trip>>> {
                override fun onResult(response: ServiceResponse<EntityList<Trip>>) {
                    if (response.isSuccessful) {
                        // The safe cast yields null if the result is not an EntityList, in which
                        // case nothing is published and nothing is logged.
                        val actualResult = response.result as? EntityList<Trip>
                        actualResult?.let {
                            // Switches to the main thread because LiveData.value may only be
                            // assigned there.
                            GlobalScope.launch(Dispatchers.Main) {

                                val tripsWithExceptionInRange = ArrayList<Trip>()
                                it.dataList.forEach {
                                    // Trip times are moved to the device's default zone before
                                    // their calendar fields are compared with the event time.
                                    val tripStartTime =
                                        it.startLocalTimestamp.withZone(DateTimeZone.getDefault())
                                    val tripEndTime =
                                        it.endLocalTimestamp.withZone(DateTimeZone.getDefault())
                                    if (exceptionIsInTripTimeRange(
                                            exceptionTime, tripStartTime, tripEndTime
                                        )
                                    ) {
                                        tripsWithExceptionInRange.add(it)
                                    }
                                }
                                // Only the first matching trip is published; if no trip matches,
                                // tripDetails keeps its previous value.
                                if (tripsWithExceptionInRange.isNotEmpty()) {
                                    tripsWithExceptionInRange.first().let { trip ->
                                        val detailTrip = DetailTrip(trip, notificationEvent)
                                        _tripDetails.value =
                                            detailTrip
                                    }
                                }
                            }
                        }
                    } else {
                        logNetworkRequestFailure(
                            "v1/api/Trips", response
                        )
                    }
                }
            }
        )
    }

    /**
     * True only if the trip starts and ends on the exception's calendar date and the exception's
     * time of day lies within the trip, with both ends inclusive. For a trip 08:00–09:30, an
     * exception at 09:30 matches and one at 09:31 does not; a trip from 23:30 to 00:15 never
     * matches, because its start and end days differ.
     */
    internal fun exceptionIsInTripTimeRange(
        exceptionTime: DateTime,
        tripStartTime: DateTime,
        tripEndTime: DateTime
    ): Boolean {
        val areTripAndExceptionOnSameYear =
            exceptionTime.year == tripStartTime.year && exceptionTime.year == tripEndTime.year
        val areTripAndExceptionInSameMonth = exceptionTime.monthOfYear == tripStartTime.monthOfYear
                && exceptionTime.monthOfYear == tripEndTime.monthOfYear
        val areTripAndExceptionOnSameDay = exceptionTime.dayOfMonth == tripStartTime.dayOfMonth
                && exceptionTime.dayOfMonth == tripEndTime.dayOfMonth
        if (areTripAndExceptionOnSameDay &&
            areTripAndExceptionInSameMonth &&
            areTripAndExceptionOnSameYear
        ) {
            // Converting to LocalTime drops the date, so only times of day are compared once the
            // same-date check has passed.
            val startTripTime = tripStartTime.toLocalTime()
            val endTripTime = tripEndTime.toLocalTime()
            val exceptionOnlyTime = exceptionTime.toLocalTime()
            val isExceptionEqualOrAfterStartTime = exceptionOnlyTime >= startTripTime
            val isExceptionEqualOrBeforeEndTime = exceptionOnlyTime <= endTripTime
            return if (isExceptionEqualOrAfterStartTime && isExceptionEqualOrBeforeEndTime) {
                true
            } else {
                false
            }
        }
        return false
    }

    private fun getEvents() {
        _showLoader.call()
        viewModelScope.launch {
            // Cut-off at midnight daysRange days ago; with a range of 7 at any hour on a Thursday,
            // it is the start of the previous Thursday.
            val selectedTime = DateTime.now().minusDays(daysRange).withTimeAtStartOfDay()
            // The log is read before the network call, so local entries reflect the moment the
            // request starts.
            val localCacheDistractedDriving =
                LogUtil.getByGroup("DistractedDriving").filter {
                    it.date >= selectedTime
                }
            PortalApiClient.getInstance().getEvents(
                daysRange,
                0,
                object : ServiceCallback<ServiceResponse<EntityList<Event>>> {
                    override fun onResult(response: ServiceResponse<EntityList<Event>>) {
                        if (response.isSuccessful) {
                            val actualResult = response.result as? EntityList<Event>
                            actualResult?.let {
                                // Backend events are put into the default zone so that sorting and
                                // day grouping match the local entries.
                                val backendEvents =
                                    it.dataList.map { it.setTimeZone(DateTimeZone.getDefault()) }
                                // Each cached log entry becomes an Event; its text selects a
                                // string resource for the image field, or an empty string when the
                                // text matches neither constant.
                                val localCacheDrivingEvents =
                                    localCacheDistractedDriving.map { distractedDrivingTemporaryEvent ->
                                        val eventImageUrl = when (distractedDrivingTemporaryEvent.text) {
                                            SmartDriveHelper.distractedDrivingPhoneCallConstant() ->
                                                app.getString(R.string.distraction_phone_call)
                                            SmartDriveHelper.distractedDrivingPhoneSMSSentConstant() ->
                                                app.getString(R.string.distraction_sms)
                                            else -> ""
                                        }
                                        Event(
                                            distractedDrivingTemporaryEvent.id,
                                            "",
                                            99,
                                            eventImageUrl,
                                            distractedDrivingTemporaryEvent.date,
                                            doubleArrayOf(
                                                distractedDrivingTemporaryEvent.lat,
                                                distractedDrivingTemporaryEvent.lon
                                            ),
                                            0,
                                            ""
                                        )
                                    }
                                val allEvents = ArrayList<Event>()
                                allEvents.addAll(localCacheDrivingEvents)
                                allEvents.addAll(backendEvents)
                                // Local and backend events are interleaved, newest first, and this
                                // order decides the order of the day groups later.
                                val sortedEvents =
                                    allEvents.sortedByDescending { it.localTimestamp }
                                // An empty merged list, including when both sources are empty,
                                // shows the empty state.
                                if (sortedEvents.isEmpty()) {
                                    onNoEventsReceived()
                                } else {
                                    onEventsReceived(sortedEvents)
                                }
                            }
                        } else {
                            // A failed request clears the content as well as logging the failure.
                            onNoEventsReceived()
                            logNetworkRequestFailure(
                                "v1/api/InsuredPersons/Events", response
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * Persists every received event, but builds the screen list only from pairs whose notification
     * exists and has shouldBeShown set to true.
     */
    internal fun onEventsReceived(events: List<Event>) {
        _hideEmptyScreen.call()
        viewModelScope.launch(Dispatchers.Main) {
            mapEventsToNotificationsAndStoreInLocalStorage(events)
            val notificationEventPairs =
                events.map { Notification.fromDrivingEventToNotificationEventPair(it) }
            val filteredNotificationEventPairs =
                notificationEventPairs.filter { it.first?.shouldBeShown == true }
            groupNotificationsByDay(filteredNotificationEventPairs)
        }
    }

    /**
     * Rebuilds the DRIVING_EVENTS group in Room, launched in GlobalScope so it is not tied to this
     * ViewModel's scope. Events for which fromDrivingEvent returns null are skipped.
     */
    private fun mapEventsToNotificationsAndStoreInLocalStorage(events: List<Event>) {
        GlobalScope.launch(Dispatchers.Main) {
            val notificationsForCurrentGroup =
                NotificationsRoom.getByGroup(Notification.Group.DRIVING_EVENTS)
            val notificationsToAdd = ArrayList<Notification>()
            events.forEach {
                val newNotification = Notification.fromDrivingEvent(it)
                newNotification?.let {
                    // singleOrNull returns null when there are zero or several equal stored
                    // notifications, so the visibility is copied only when exactly one matches.
                    val existingNotification =
                        notificationsForCurrentGroup.singleOrNull { currentNotification ->
                            currentNotification == newNotification
                        }
                    // Keep the visibility the user already chose for this notification
                    if (existingNotification != null) {
                        newNotification.shouldBeShown = existingNotification.shouldBeShown
                    }
                    notificationsToAdd.add(newNotification)
                }
            }
            // join makes the delete finish before the insert; otherwise the new rows could be
            // removed by the pending delete.
            NotificationsRoom.delete(notificationsForCurrentGroup).join()
            NotificationsRoom.addAll(notificationsToAdd).join()
        }
    }

    /**
     * Flattens the pairs into divider, items, divider, items, and so on. For pairs on days A, A, B
     * it yields [divider A, p1, p2, divider B, p3]. Pairs with a null side are dropped.
     */
    private fun groupNotificationsByDay(notificationEventPairs: List<Pair<Notification?, Event?>>) {
        val finalNotificationList = ArrayList<Any>()
        // Keyed by the pair, so equal pairs collapse into one entry, while insertion order is
        // kept.
        val notificationsDayGroup = LinkedHashMap<Pair<Notification, Event>, Triple<Int, Int, Int>>()
        val datesToAdd = ArrayList<Triple<Int, Int, Int>>()
        notificationEventPairs.forEach { notificationEventPair ->
            val event = notificationEventPair.second
            val notification = notificationEventPair.first

            if (notification != null && event != null) {
                val month = notification.dateTime.monthOfYear
                val day = notification.dateTime.dayOfMonth
                val year = notification.dateTime.year
                // The Triple order is (month, day, year), which getDayDivider receives as is.
                val dateDividerTriple = Triple(month, day, year)
                datesToAdd.add(dateDividerTriple)
                val notificationEventPairTriple = Pair(notification, event)
                notificationsDayGroup[notificationEventPairTriple] =
                    dateDividerTriple
            }
        }
        // distinct keeps the first occurrence of each date, so the groups follow the newest-first
        // input order.
        datesToAdd.distinct().forEach {
            val notificationDiverTitle = getDayDivider(it)
            finalNotificationList.add(notificationDiverTitle)
            // Scans every entry once per date, keeping insertion order within the day.
            val sortedNotifications =
                notificationsDayGroup.filter { notification ->
                    notification.value == it
                }
            sortedNotifications.forEach { notification ->
                finalNotificationList.add(notification.key)
            }
        }
        // Runs inside onEventsReceived's main-thread coroutine, so the direct value assignment is
        // allowed.
        _hideLoader.call()
        _notificationsContent.value = finalNotificationList
    }

    /**
     * Week gives 7, Month 30 and Year 365; any other span falls back to 7.
     */
    private fun getDaysRange(dateSpan: DateRangeSpan): Int {
        return when (dateSpan) {
            DateRangeSpan.Week -> LAST_SEVEN_DAYS.first
            DateRangeSpan.Month -> LAST_THIRTY_DAYS.first
            DateRangeSpan.Year -> LAST_TWELVE_MONTHS.first
            else -> LAST_SEVEN_DAYS.first
        }
    }

    internal fun onNoEventsReceived() {
        // Clears the list before the base class handles the empty state.
        _notificationsContent.value = null
        onNothingReceived()
    }

    companion object {
        /**
         * Each pair holds a day count and a label; only the count is read in this class.
         */
        val LAST_SEVEN_DAYS = Pair(7, "LAST 7 DAYS")
        val LAST_THIRTY_DAYS = Pair(30, "LAST 30 DAYS")
        val LAST_TWELVE_MONTHS = Pair(365, "LAST 12 MONTHS")
    }
}
