/*
 * Loads the user's notifications from several server endpoints, merges each result into the local
 * Room store, then reads the store back, filters it by the user's saved preferences and publishes
 * the list through LiveData. loadData drives a fixed chain of four requests, and each one takes a
 * callback that starts the next step. The store is therefore read only after every enabled request
 * has either written its results or failed. The preference-based filter is shared state: it
 * decides which requests run and which stored entries are shown, and the first recorded error is
 * reported only when nothing is shown.
 */
package com.veldevan.viper.features.all_notifications

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.odata.MZoneDetailedTripResponse
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.all_notifications.model.NotificationsFilter
import com.veldevan.viper.features.shared.BaseAndroidViewModel
import com.veldevan.viper.repository.room.NotificationsRoom
import com.veldevan.viper.repository.room.entity.Notification
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.showServerError
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class AllNotificationsViewModel(val app: Application) : BaseAndroidViewModel(app) {

    /**
     * Receives the filtered list from showContent, which posts only when that list is non-empty,
     * so an empty result leaves the previous value in place.
     */
    val notifications = MutableLiveData<List<Notification>>()
    /**
     * Number of days to look back, read once when the view model is created; it is passed to the
     * server requests and used as the day offset for the trip-event window.
     */
    val notificationLifetime = ConfigHelper.getNotificationLifetime()
    /**
     * Error responses recorded in the order the chain reaches them; they are cleared at the start
     * of each loadData, so only errors from the latest load are reported.
     */
    private var requestErrorMap = ArrayList<Pair<RequestErrorType, ServiceResponse<*>>>()

    /**
     * Built from saved preferences at construction and rebuilt by refreshFilter; it decides both
     * which requests run and which stored entries showContent keeps.
     */
    internal var filter: NotificationsFilter = NotificationsFilter.create(MyApp.sharedPreferencesManager.getNotificationsAllFilterPreferences(), ConfigHelper)

    /**
     * Server-side notification type codes; requestPoiNotifications sends the codes of the six
     * place entries as the type filter of its push-notification request.
     */
    enum class NotificationType(val label: String, val code: Int) {
        GROUP_MESSAGE("GroupMessage", 32),
        TRIAL_FINISHED("TrialFinished", 33),
        PLUGGED_OUT("PluggedOut", 10),
        PLUGGED_IN("PluggedIn", 11),
        PLACE_ENTRY("POIPlaceEntry", 56),
        PLACE_EXIT("POIPlaceExit", 57),
        DO_NOT_ENTER_PLACE("POIDoNotEnterPlace", 53),
        DO_NOT_EXIT_PLACE("POIDoNotExitPlace", 54),
        MUST_LEAVE_BY_TIME_RANGE("POIMustLeaveByTimeRange", 55),
        ARRIVE_IN_GIVEN_TIME("POIArriveInGivenTime", 52)
    }

    /**
     * Identifies which request produced a recorded error response.
     */
    enum class RequestErrorType {
        TRIP_EVENT, AREA_NOTIFICATIONS, POI_NOTIFICATIONS, GROUP_MESSAGES
    }

    /**
     * Re-reads the saved preferences so that changes saved since the view model was created or
     * last loaded take effect.
     */
    private fun refreshFilter() {
        filter = NotificationsFilter.create(MyApp.sharedPreferencesManager.getNotificationsAllFilterPreferences(), ConfigHelper)
    }

    // Requests run one after another; the content is shown once the last one has answered
    fun loadData() {
        refreshFilter()
        // Cleared before any request starts so errors from an earlier load cannot be shown for
        // this one.
        requestErrorMap.clear()

        requestTripEvents {
            requestAreaNotifications {
                requestPoiNotifications {
                    requestGroupMessages {
                        showContent()
                    }
                }
            }
        }
    }

    /**
     * Fetches accident events from the MZone endpoint, then driving events, and stores both
     * together only when driving exceptions are enabled. The callback runs once on every path:
     * after the store writes, after a failed or empty driving-event response, or at once when
     * driving exceptions are off.
     */
    private fun requestTripEvents(callback: () -> Unit) {
        val toDate = DateTime.now().minusDays(0)
        // With a lifetime of 7, the window starts at midnight seven days before today and ends
        // now; rounding the start down includes that whole first day.
        val fromDate = toDate.minusDays(notificationLifetime).withTimeAtStartOfDay()

        // Captured by the nested callbacks; it stays empty when the MZone request fails, returns
        // no result or holds no accident events.
        var tripEventNotifications = emptyList<Notification>()

        PortalApiClient.getInstance().getMZoneEvents(fromDate, toDate, ServiceCallback { response: ServiceResponse<MZoneDetailedTripResponse> ->
            if (response.isSuccessful) {
                response.result?.let { data ->
                    if (data.value.isNotEmpty()) {
                        // Only events whose description matches this exact text are kept, and
                        // events that Notification.fromMZoneEvent cannot convert are dropped by
                        // mapNotNull.
                        data.value.filter { it.eventTypeDescription == "Accident Analysis - Accident Peak Above Threshold" }.let {
                            if (it.isNotEmpty()) {
                                tripEventNotifications = it.mapNotNull { tripDetails -> Notification.fromMZoneEvent(tripDetails) }
                            }
                        }
                    }
                }
            }

            // The driving-event request starts only after the MZone response has arrived, so
            // tripEventNotifications is already set when it is read below. When driving exceptions
            // are off, the accident events just fetched are not stored.
            if (filter.drivingExceptions) {
                PortalApiClient.getInstance().getEvents(notificationLifetime, 0, ServiceCallback { response ->
                    if (response.isSuccessful) {
                        response.result?.let { data ->
                            GlobalScope.launch(Dispatchers.Main) {
                                // Loads the stored driving-event group so each fresh entry can
                                // keep the user's shouldBeShown flag, and so the old group can be
                                // replaced below.
                                val storedNotifications = NotificationsRoom.getByGroup(Notification.Group.DRIVING_EVENTS)
                                val drivingEventNotifications = data.dataList?.mapNotNull { eventDetails ->
                                    val notification = Notification.fromDrivingEvent(eventDetails)
                                    notification?.let {
                                        // singleOrNull looks for the stored entry equal to the new
                                        // one under Notification's equality; with no match or more
                                        // than one it yields null, and the new entry keeps its
                                        // default flag.
                                        val stored = storedNotifications.singleOrNull { it == notification }
                                        stored?.let { notification.shouldBeShown = it.shouldBeShown }
                                    }
                                    notification
                                } ?: emptyList()

                                val notifications = ArrayList<Notification>()

                                if (drivingEventNotifications.isNotEmpty()) {
                                    notifications.addAll(drivingEventNotifications)
                                }

                                if (tripEventNotifications.isNotEmpty()) {
                                    notifications.addAll(tripEventNotifications)
                                }

                                // Delete and insert run only when something was fetched, so an
                                // empty combined list leaves the stored driving events as they
                                // are. Both calls are joined so the store is complete before the
                                // chain continues.
                                if (notifications.isNotEmpty()) {
                                    NotificationsRoom.delete(storedNotifications).join()
                                    NotificationsRoom.addAll(notifications).join()
                                }
                                // Runs after the writes so showContent reads the updated store.
                                callback.invoke()
                            }
                        }
                    } else {
                        // A driving-event failure is shown as a toast rather than recorded in
                        // requestErrorMap, so onNoContentCheckErrors does not report it.
                        response.errorMessage?.let { Toasty.warning(app, it, Toast.LENGTH_SHORT).show() }
                    }

                    // Covers the paths where no coroutine was launched: a failed response, or a
                    // successful one with no result. When a result exists, the coroutine above
                    // invokes the callback instead, so it runs only once.
                    if (!response.isSuccessful || response.result == null) callback.invoke()
                })
            } else {
                callback.invoke()
            }
        })
    }

    /**
     * When out-of-area notifications are enabled, replaces all stored area notifications with the
     * server's list; a failed response is recorded for later reporting, and the chain still
     * continues.
     */
    internal fun requestAreaNotifications(callback: () -> Unit) {
        if (filter.outOfArea) {
            PortalApiClient.getInstance().getNotifications(ServiceCallback { response ->
                if (response.isSuccessful) {
                    response.result?.let { data ->
                        GlobalScope.launch(Dispatchers.Main) {
                            val storedAreaNotifications = NotificationsRoom.getByType(Notification.Type.AREA)
                            // Every server entry becomes a notification through map, with no null
                            // filtering; the stored shouldBeShown flag is copied over when exactly
                            // one stored entry is equal.
                            val areaNotifications = data.map {
                                val notification = Notification(Notification.Type.AREA, it.notificationDate, it.translatedNotificationType)
                                notification.description = it.formattedNotificationTypeDescription

                                val stored = storedAreaNotifications.singleOrNull { it == notification }
                                stored?.let { notification.shouldBeShown = it.shouldBeShown }

                                notification
                            }

                            // Runs on any successful result, so an empty server list removes all
                            // stored area notifications.
                            NotificationsRoom.delete(storedAreaNotifications).join()
                            NotificationsRoom.addAll(areaNotifications).join()
                            callback.invoke()
                        }
                    }
                } else {
                    requestErrorMap.add(Pair(RequestErrorType.AREA_NOTIFICATIONS, response))
                }

                if (!response.isSuccessful || response.result == null) callback.invoke()
            })
        } else {
            callback()
        }
    }

    /**
     * Fetches place notifications for the six place-related type codes within the lifetime window
     * and stores them. Unlike the area request, it deletes no existing place entries and only
     * adds.
     */
    internal fun requestPoiNotifications(callback: () -> Unit) {
        if (filter.placeNotifications) {
            val notificationTypes = listOf(NotificationType.PLACE_ENTRY.code, NotificationType.PLACE_EXIT.code,
                    NotificationType.DO_NOT_ENTER_PLACE.code, NotificationType.DO_NOT_EXIT_PLACE.code,
                    NotificationType.MUST_LEAVE_BY_TIME_RANGE.code, NotificationType.ARRIVE_IN_GIVEN_TIME.code)

            PortalApiClient.getInstance().getPushNotifications(notificationTypes, notificationLifetime, ServiceCallback { response ->
                if (response.isSuccessful) {
                    response.result?.let { data ->
                        GlobalScope.launch(Dispatchers.Main) {
                            val storedNotifications = NotificationsRoom.getByType(Notification.Type.PLACE)

                            // Entries that Notification.fromPushNotification cannot build are
                            // dropped by mapNotNull.
                            val notifications = data.dataList.mapNotNull { notificationDetails ->
                                val notification = Notification.fromPushNotification(notificationDetails.id, notificationDetails.notificationType, notificationDetails.dateTimeCreated,
                                        notificationDetails.translatedNotificationType, notificationDetails.formattedNotificationTypeDescription)
                                notification?.let {
                                    val stored = storedNotifications.singleOrNull { it == notification }
                                    stored?.let { notification.shouldBeShown = it.shouldBeShown }
                                }
                                notification
                            }

                            // Joined before the callback so the next request and showContent see
                            // these entries.
                            NotificationsRoom.addAll(notifications).join()
                            callback.invoke()
                        }
                    }
                } else {
                    requestErrorMap.add(Pair(RequestErrorType.POI_NOTIFICATIONS, response))
                }

                if (!response.isSuccessful || response.result == null) callback.invoke()
            })
        } else {
            callback()
        }
    }

    /**
     * Follows the same pattern as requestPoiNotifications, but asks only for the group-message
     * type code and matches stored flags against GROUP_MESSAGE entries.
     */
    internal fun requestGroupMessages(callback: () -> Unit) {
        if (filter.groupMessages) {
            PortalApiClient.getInstance().getPushNotifications(listOf(Notification.Type.GROUP_MESSAGE.code), notificationLifetime, ServiceCallback { response ->
                if (response.isSuccessful) {
                    response.result?.let { data ->
                        GlobalScope.launch(Dispatchers.Main) {
                            val storedGroupMessages = NotificationsRoom.getByType(Notification.Type.GROUP_MESSAGE)
                            val groupMessages = data.dataList.mapNotNull { notificationDetails ->
                                val notification = Notification.fromPushNotification(notificationDetails.id, notificationDetails.notificationType, notificationDetails.dateTimeCreated,
                                        notificationDetails.translatedNotificationType, notificationDetails.formattedNotificationTypeDescription)
                                notification?.let {
                                    val stored = storedGroupMessages.singleOrNull { it == notification }
                                    stored?.let { notification.shouldBeShown = it.shouldBeShown }
                                }
                                notification
                            }

                            NotificationsRoom.addAll(groupMessages).join()
                            callback.invoke()
                        }
                    }
                } else {
                    requestErrorMap.add(Pair(RequestErrorType.GROUP_MESSAGES, response))
                }

                if (!response.isSuccessful || response.result == null) callback.invoke()
            })
        } else {
            callback()
        }
    }

    /**
     * Reads the whole store and keeps the entries whose type is enabled, then appends the accident
     * events and either publishes the result or reports that nothing was found.
     */
    private fun showContent() {
        viewModelScope.launch {
            val notifications = NotificationsRoom.getAll()

            // Accident events are picked by description, not by type, so they are added whatever
            // the filter toggles say.
            val tripEventNotifications = notifications.filter { it.description == "Accident Analysis - Accident Peak Above Threshold" }

            // Because && binds tighter than ||, each of the first three clauses needs both the
            // category switch and the per-type switch. For example, a BRAKING entry with
            // drivingExceptions on but drivingExceptionBraking off fails the first clause, and the
            // other clauses return false for BRAKING, so it is dropped. Group messages, parking
            // meter and place entries need only their own switch.
            val filteredNotifications = notifications.filter { notification ->
                filter.drivingExceptions && when (notification.type) {
                    Notification.Type.ACCELERATION -> filter.drivingExceptionAcceleration
                    Notification.Type.CORNERING -> filter.drivingExceptionCornering
                    Notification.Type.BRAKING -> filter.drivingExceptionBraking
                    else -> false
                } || filter.smartDrive && when (notification.type) {
                    Notification.Type.TRIP_START -> filter.smartDriveTripStart
                    Notification.Type.TRIP_END -> filter.smartDriveTripEnd
                    else -> false
                } || filter.beacons && when (notification.type) {
                    Notification.Type.MBEACON_MISSING -> filter.missingBeacons
                    Notification.Type.MBEACON_COMMON -> filter.commonBeaconEvents
                    else -> false
                } ||
                        when (notification.type) {
                            Notification.Type.GROUP_MESSAGE -> filter.groupMessages
                            Notification.Type.PARKING_METER -> filter.parkingMeter
                            Notification.Type.PLACE -> filter.placeNotifications
                            else -> false
                        }
            }

            val notificationsList = ArrayList<Notification>()
            notificationsList.addAll(filteredNotifications)

            if (tripEventNotifications.isNotEmpty()) {
                notificationsList.addAll(tripEventNotifications)
            }


            if (notificationsList.isNotEmpty()) {
                onResultReceived()
                // postValue delivers the list to observers on the main thread.
                this@AllNotificationsViewModel.notifications.postValue(notificationsList)
            } else {
                onNothingReceived()
                onNoContentCheckErrors()
            }
        }
    }

    private fun onNoContentCheckErrors() {
        // This is only called when notificationsList is empty, so any recorded error is shown.
        if (requestErrorMap.isNotEmpty()) {
            // Only the first recorded error is shown. The chain runs in order, so an area failure
            // takes precedence over place and group-message failures from the same load.
            requestErrorMap.first().second.showServerError()
        }
    }
}
