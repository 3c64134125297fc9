/*
 * Drives the log book screen. Choosing a date range posts a header string, then starts two
 * requests for that many days back to now, and the results are published through read-only
 * LiveData. The score path chains two callbacks: the driving summary first, then the time-of-day
 * expressions, before it posts a ScoreItemView. The trip path replaces the shared trips list,
 * posts a day-grouped list and then checks for a trip still in progress. Both paths read trips, so
 * every access to it goes through tripsLock. The score's exception counts are rebuilt once a
 * non-empty trip list arrives, whichever request finishes first.
 */
package com.veldevan.viper.features.log_book

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veldevan.common.models.EventType
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.RestClientUtils
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.AnalyticsExpression
import com.veldevan.portalapiclient.models.DateRangeSpan
import com.veldevan.portalapiclient.models.DrivingSummary
import com.veldevan.portalapiclient.models.EntityList
import com.veldevan.portalapiclient.models.EventExceptionType
import com.veldevan.portalapiclient.models.ResultList
import com.veldevan.portalapiclient.models.Trip
import com.veldevan.portalapiclient.models.odata.MZoneDetailedTripResponse
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.log_book.unfinished_trip.UnfinishedTrip
import com.veldevan.viper.features.log_book.unfinished_trip.UnfinishedTripUtils
import com.veldevan.viper.features.notifications.NotificationViewModel.Companion.LAST_SEVEN_DAYS
import com.veldevan.viper.features.notifications.NotificationViewModel.Companion.LAST_THIRTY_DAYS
import com.veldevan.viper.features.notifications.NotificationViewModel.Companion.LAST_TWELVE_MONTHS
import com.veldevan.viper.features.notifications.model.DetailTrip
import com.veldevan.viper.features.shared.BaseViewModel
import com.veldevan.viper.features.trip_details.model.ScoreItemView
import com.veldevan.viper.utils.getDayDivider
import com.veldevan.viper.utils.showServerError
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import timber.log.Timber

class LogBookViewModel : BaseViewModel() {

    private val _showLogBookDateChanges = MutableLiveData<String>()
    private val _score = MutableLiveData<ScoreItemView?>()
    private val _tripDetails = MutableLiveData<DetailTrip?>()
    private val _unfinishedTripDetails = MutableLiveData<UnfinishedTrip?>()
    /**
     * Pair of the days range the list was built for and a flat list that mixes day header objects
     * and Trip items, in the order produced by getTripsGroupedByDay.
     */
    private val _tripsContent = MutableLiveData<Pair<Int, ArrayList<Any>>>()
    private val _unfinishedTrip = MutableLiveData<UnfinishedTrip>()
    /**
     * Carries the position of a trip edited in place, counted in the posted mixed list with
     * headers included, so the observer can refresh that row.
     */
    private val _updateTrip = MutableLiveData<Int?>()

    /**
     * Number of days back from now for the current query. It is written by onDayPickerChanges and
     * read later by the network callbacks when they post results.
     */
    private var daysRange = LAST_SEVEN_DAYS.first
    private var trips = ArrayList<Trip>()
    /**
     * Guards trips, which the trips callback writes and the score callbacks read, possibly at the
     * same time.
     */
    private val tripsLock = Any()
    /**
     * Last posted score, kept so updateExceptionCount can rebuild it with fresh counts without
     * repeating the score requests. It stays null until a score has been posted.
     */
    private var lastScore: ScoreItemView? = null

    val showLogBookDateChanges: LiveData<String>
        get() = _showLogBookDateChanges

    val scoreContent: LiveData<ScoreItemView?>
        get() = _score

    val tripDetails: LiveData<DetailTrip?>
        get() = _tripDetails

    val unfinishedTripDetails: LiveData<UnfinishedTrip?>
        get() = _unfinishedTripDetails

    val tripContent: LiveData<Pair<Int, ArrayList<Any>>>
        get() = _tripsContent

    val unfinishedTrip: LiveData<UnfinishedTrip>
        get() = _unfinishedTrip

    val updateTrip: LiveData<Int?>
        get() = _updateTrip

    /**
     * User clicked trip from list and we need to show details
     */
    fun onTripClicked(trip: Trip) {
        // Without a network the click is ignored and no details are emitted. Setting value here
        // needs a main-thread caller, unlike the postValue used for unfinished trips.
        if (RestClientUtils.isNetworkAvailable(MyApp.context)) {
            val tripDetails = DetailTrip(trip, null)
            _tripDetails.value = tripDetails
        }
    }

    /**
     * User clicked unfinished trip from list and we need to show details
     */
    fun onUnfinishedTripClicked(unfinishedTrip: UnfinishedTrip) {
        if (RestClientUtils.isNetworkAvailable(MyApp.context))
            _unfinishedTripDetails.postValue(unfinishedTrip)
    }

    fun onDayPickerChanges(dateSpan: DateRangeSpan) {

        viewModelScope.launch() {
            daysRange = getDaysRange(dateSpan)

            val lastDate = DateTime.now()
            val firstDate = lastDate.minusDays(daysRange)
            val firstFormattedDate = firstDate.toString("MMMM dd, YYYY").capitalize(Locale.getDefault())
            val liveFormattedDate = lastDate.toString("MMMM dd, YYYY").capitalize(Locale.getDefault())
            val value = "$firstFormattedDate - $liveFormattedDate"
            // The header string is posted before any request starts, so it changes even if the
            // requests later fail.
            _showLogBookDateChanges.postValue(value)

            // getScore and getTrips each only start a request and return, so the two chains run
            // independently and their callbacks may arrive in either order.
            withContext(dispatcherProvider.backgroundHeavy) {
                val endDate = DateTime.now()
                val startDate = endDate.minusDays(daysRange)
                getScore(startDate, endDate)
                getTrips(startDate, endDate)
            }
        }
    }

    fun onUpdateTrip(detailTrip: DetailTrip) {
        val newTrip = detailTrip.trip
        // Searches the list last posted to tripContent by id. If the trip is not in it, nothing is
        // posted.
        val oldTrip = tripContent.value?.second?.find { (it as? Trip)?.id == newTrip.id }
        if (oldTrip is Trip) {
            val index = tripContent.value?.second?.indexOf(oldTrip)
            // The matching Trip is changed in place, so the posted list already holds the new flag
            // and only its index needs to be signalled.
            oldTrip.isBusiness = newTrip.isBusiness
            _updateTrip.postValue(index)
        }
    }

    private fun getExceptionCount(type: EventExceptionType): Int {
        // Counts every exception of the given type across all stored trips: two trips with 2 and 1
        // SPEEDING exceptions give 3. JVM monitors are reentrant, so calls from onShowScore and
        // updateExceptionCount, which already hold tripsLock, do not block.
        return synchronized(tripsLock) {
            trips.map { trip ->
                trip.exceptions.filter { event ->
                    event.eventExceptionType == type
                }
            }.flatten().count()
        }
    }

    /**
     * Maps the picker span to a day count. Any span other than Week, Month or Year falls back to
     * the week value.
     */
    private fun getDaysRange(selectedRange: DateRangeSpan) = when (selectedRange) {
        DateRangeSpan.Week -> LAST_SEVEN_DAYS.first
        DateRangeSpan.Month -> LAST_THIRTY_DAYS.first
        DateRangeSpan.Year -> LAST_TWELVE_MONTHS.first
        else -> LAST_SEVEN_DAYS.first
    }

    private fun getScore(startDate: DateTime, endDate: DateTime) {
        val api = PortalApiClient.getInstance()
        api.getDrivingSummary(startDate, endDate, 0, true, true,
            object : ServiceCallback<ServiceResponse<DrivingSummary>> {
                override fun onResult(response: ServiceResponse<DrivingSummary>) {
                    // A failed summary ends the score chain, so no score is posted for this range.
                    // A successful response with a null result is also dropped.
                    if (response.isSuccessful) {
                        response.result?.let {
                            getTimeOfDayScore(startDate, endDate, it)
                        }
                    } else {
                        onErrorDoNothing()
                    }
                }
            })
    }

    private fun getTimeOfDayScore(startDate: DateTime, endDate: DateTime, drivingSummaryResult: DrivingSummary) {
        val api = PortalApiClient.getInstance()
        api.getExpressions(startDate, endDate, true, true,
            object : ServiceCallback<ServiceResponse<ResultList<AnalyticsExpression>>> {
                override fun onResult(response: ServiceResponse<ResultList<AnalyticsExpression>>) {
                    if (response.isSuccessful && response.result != null) {
                        // Takes the last expression named timeOfDay. If none matches or its value
                        // is null, the time-of-day score is 0.
                        val score = response.result?.itemsList?.findLast { it.name == timeOfDay }?.value?.toInt() ?: 0
                        onShowScore(score, drivingSummaryResult)
                    } else {
                        // A failed expressions request still posts the summary score, with a
                        // time-of-day score of 0.
                        onShowScore(0, drivingSummaryResult)
                        onErrorDoNothing()
                    }
                }
            })
    }

    /**
     * Exception counts come from whatever trips holds at this moment. If the trips request has not
     * returned yet, getTrips has already cleared the list, so the counts are 0 until
     * updateExceptionCount rebuilds them.
     */
    private fun onShowScore(timeOfDayScore: Int, drivingSummaryResult: DrivingSummary) = synchronized(tripsLock) {
        val value = ScoreItemView(daysRange,
            drivingSummaryResult.score.toInt(),
            drivingSummaryResult.drivingDistance.toInt(),
            getExceptionCount(EventExceptionType.SPEEDING),
            timeOfDayScore,
            getExceptionCount(EventExceptionType.ACCELERATION),
            getExceptionCount(EventExceptionType.BRAKING),
            getExceptionCount(EventExceptionType.CORNERING))
        lastScore = value
        _score.postValue(value)
    }

    /**
     * Runs after trips are replaced. It rebuilds lastScore, keeping range, total, distance and
     * time-of-day values but taking counts from the new trips. It does nothing if no score was
     * posted yet.
     */
    private fun updateExceptionCount() = synchronized(tripsLock) {
        lastScore?.let {
            val value = ScoreItemView(it.daysRange, it.totalScore, it.distance,
                getExceptionCount(EventExceptionType.SPEEDING),
                it.timeOfDayCount,
                getExceptionCount(EventExceptionType.ACCELERATION),
                getExceptionCount(EventExceptionType.BRAKING),
                getExceptionCount(EventExceptionType.CORNERING))
            lastScore = value
            _score.postValue(value)
        }
    }

    /**
     * Looks for a trip that started but has not shut down, using events from
     * unfinishedTripStartDate to now. A failed request, a null result or a list with no
     * TripStartup posts nothing.
     */
    private fun getUnfinishedTrip(unfinishedTripStartDate: DateTime) {
        Timber.i("Call getUnfinishedTrip(): $unfinishedTripStartDate")

        val api = PortalApiClient.getInstance()
        api.getMZoneEvents(unfinishedTripStartDate, DateTime(), object : ServiceCallback<ServiceResponse<MZoneDetailedTripResponse>> {
            override fun onResult(response: ServiceResponse<MZoneDetailedTripResponse>) {
                when (response.isSuccessful) {
                    true -> {
                        response.result?.let { result ->
                            if (result.value.isNotEmpty() && result.value.any { it.eventTypeDescription == EventType.TripStartup.eventName }) {
                                val lastTripStartup = result.value.findLast { it.eventTypeDescription == EventType.TripStartup.eventName }
                                val lastTripShutdown = result.value.findLast { it.eventTypeDescription == EventType.TripShutdown.eventName }
                                val indexLastTripStartup = result.value.indexOf(lastTripStartup)
                                val indexLastTripShutdown = result.value.indexOf(lastTripShutdown)
                                // findLast gives null when no shutdown exists, and indexOf(null)
                                // then returns -1, so any startup counts as unfinished. For events
                                // [startup, shutdown, startup] the indexes are 2 and 1, so a trip
                                // is in progress.
                                if (indexLastTripStartup > indexLastTripShutdown) {
                                    Timber.i("We have unfinished trip in progress..")
                                    _unfinishedTrip.postValue(UnfinishedTripUtils.createUnfinishedTrip(MyApp.context, ArrayList(result.value)))
                                }
                            }
                        }
                    }
                    false -> {}
                }
            }
        })
    }

    private fun getTrips(startDate: DateTime, endDate: DateTime) {
        _showLoader.postCall()
        // Clearing before the request means a score arriving first counts no exceptions, rather
        // than those of the previous range.
        synchronized(tripsLock) { trips.clear() }
        val api = PortalApiClient.getInstance()
        api.getTripsWithEvents(startDate, endDate, false, true, object : ServiceCallback<ServiceResponse<EntityList<Trip>>> {
            override fun onResult(response: ServiceResponse<EntityList<Trip>>) {
                // The unfinished-trip start date is derived from null when no trips arrive, and
                // from the first returned trip otherwise.
                var unfinishedTripStartDate = UnfinishedTripUtils.getUnfinishedTripStartDate(null)
                if (response.isSuccessful) {
                    response.result?.let { tripList ->
                        tripList.dataList?.let { dataList ->
                            if (dataList.isNotEmpty()) {
                                unfinishedTripStartDate = UnfinishedTripUtils.getUnfinishedTripStartDate(dataList.first())
                                synchronized(tripsLock) {
                                    this@LogBookViewModel.trips.clear()
                                    this@LogBookViewModel.trips.addAll(dataList)
                                }
                                val content = getTripsGroupedByDay(dataList)
                                val value = Pair(daysRange, content)
                                _hideLoader.postCall()
                                _tripsContent.postValue(value)
                                // Rebuilds the exception counts of a score posted before these
                                // trips were stored.
                                updateExceptionCount()
                            } else {
                                onNothingReceived()
                            }
                        } ?: onNothingReceived()
                    }
                } else {
                    onNothingReceived()
                    response.showServerError(true)
                }
                // Runs after every trips response, successful or not, so the in-progress check
                // does not depend on the trip list.
                getUnfinishedTrip(unfinishedTripStartDate)
            }
        })
    }

    /**
     * Flattens trips into a list where each distinct calendar day of startLocalTimestamp gets one
     * header followed by its trips, with days and trips in input order. For example, trips A and B
     * on the 3rd and C on the 2nd give [header 3rd, A, B, header 2nd, C].
     */
    private fun getTripsGroupedByDay(trips: List<Trip>): ArrayList<Any> {
        val tripsContent = ArrayList<Any>()
        val tripDatesContent = mutableMapOf<Trip, Triple<Int, Int, Int>>()
        val distinctDates = arrayListOf<Triple<Int, Int, Int>>()
        trips.forEach { trip ->
            val date = trip.startLocalTimestamp
            val day = date.dayOfMonth
            val month = date.monthOfYear
            val year = date.year
            val fixedDate = Triple(month, day, year)
            distinctDates.add(fixedDate)
            // mutableMapOf keeps insertion order, so the grouped output follows the input order.
            // Trips that are equal as keys overwrite each other and appear once.
            tripDatesContent[trip] = fixedDate
        }

        //Loop for unique days
        distinctDates.distinct().forEach { date ->
            //Add header information with this day's date
            val header = getDayDivider(date)
            tripsContent.add(header)

            // Loop through our Trip-Timestamp map again...
            // - find ones that match our header date &
            // - add those trips to our final return list
            tripDatesContent.filter { it.value.first == date.first && it.value.second == date.second && it.value.third == date.third }.forEach {
                tripsContent.add(it.key)
            }
        }
        return tripsContent
    }

    companion object {
        /**
         * Name of the analytics expression read as the time-of-day score.
         */
        const val timeOfDay = "Out_Night_Score"
    }
}
