/*
 * Shows one driving trip on a Google map with a details panel. The trip is either a finished trip
 * passed as a DetailTrip or an unfinished trip passed as an UnfinishedTrip; with neither extra the
 * screen shows an error and closes. onCreate fills the text panel at once, but the route is drawn
 * only after getMapAsync delivers the map, because every map call needs the lateinit map. For
 * finished trips the route comes from the trip's position list, which is deduplicated and
 * optionally thinned, then drawn raw or after snapping to roads on an IO coroutine, falling back
 * to the raw points. A popup toggles snapping and asks the view model to mark the trip as business
 * or export business trips, and observers apply those results; on leaving, a finished trip is
 * returned as the activity result.
 */
package com.veldevan.viper.features.trip_details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.Explode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.GeoApiContext
import com.google.maps.model.SnappedPoint
import com.veldevan.portalapiclient.models.Event
import com.veldevan.portalapiclient.models.EventExceptionType
import com.veldevan.portalapiclient.models.TripEvent
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsActivity
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.log_book.unfinished_trip.UnfinishedTrip
import com.veldevan.viper.features.notifications.model.DetailTrip
import com.veldevan.viper.features.smart_log.LogUtil
import com.veldevan.viper.utils.ColorHelper
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.getScoreColor
import com.veldevan.viper.utils.sendBusinessTripsCsvFile
import com.veldevan.viper.utils.setupStatusBar
import es.dmoral.toasty.Toasty
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * Per-screen state lives in fields. screenType decides which of detailTrip or unfinishedTrip is
 * set, and every path that reads detailTrip either checks screenType first or runs only for
 * finished trips.
 */
class TripDetailsActivity : AbsActivity() {
    companion object {
        /**
         * Key for the incoming DetailTrip extra; the same key carries the trip back in the result
         * intent built by onTripDetailsViewLeave.
         */
        const val EXTRA_EVENT_DATA: String = "EXTRA_EVENT_DATA_TRIP_DETAILS"
        const val EXTRA_EVENT_UNFINISHED_TRIP_DATA: String = "EXTRA_EVENT_UNFINISHED_TRIP_DATA"
        const val TRIP_DETAILS_REQUEST_CODE: Int = 2019
        const val EXTRA_TITLE = "EXTRA_TITLE"
        /**
         * Optional Boolean extra, read only for finished trips. When it is true and no single
         * event is attached, drawPolyline adds markers for the trip's braking, cornering and
         * acceleration exceptions.
         */
        const val EXTRA_SHOW_ALL_EXCEPTIONS = "EXTRA_SHOW_ALL_EXCEPTIONS"
        /**
         * Above this many captured locations, the list is handed to
         * TripDetailsUtils.getReducedCapturedLocations, and only when optimal snapping is enabled
         * in config; exactly 100 points are kept as they are.
         */
        const val PAGE_SIZE_LIMIT = 100
    }

    /**
     * Order matters: the layout must exist before the transition and loader look up views, and
     * observers are registered before any popup action can reach the view model. A missing title
     * extra becomes an empty title.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_details)
        setTransitionAnimation()
        setupObservables()
        val passedEventTitle = intent?.getStringExtra(EXTRA_TITLE) ?: ""
        this.title = passedEventTitle
        showLoader()
        this.setupStatusBar()

        // The finished-trip extra wins when both extras are present. The extras are cast directly,
        // so a value of another type throws at the cast.
        if (intent.hasExtra(EXTRA_EVENT_DATA)) {
            this.screenType = ScreenType.FINISHED_TRIP
            detailTrip = intent.extras!!.get(EXTRA_EVENT_DATA) as DetailTrip
            if (intent.hasExtra(EXTRA_SHOW_ALL_EXCEPTIONS)) showAllExceptions =
                intent.extras!!.get(EXTRA_SHOW_ALL_EXCEPTIONS) as Boolean
        } else if (intent.hasExtra(EXTRA_EVENT_UNFINISHED_TRIP_DATA)) {
            this.screenType = ScreenType.UNFINISHED_TRIP
            unfinishedTrip = intent.extras!!.get(EXTRA_EVENT_UNFINISHED_TRIP_DATA) as UnfinishedTrip
        } else {
            // With no trip to show, the activity shows an error toast and finishes; returning here
            // skips the action bar, map and panel setup.
            onMapNotAvailable()
            return
        }

        // These run only after screenType and the trip are set, since setContent and the map
        // callback both branch on them.
        setupActionBar()
        initializeMapFragment()
        setContent()
    }

    /**
     * The result is set before the superclass finishes the activity, so the caller receives the
     * trip with any change to its business flag.
     */
    override fun onBackPressed() {
        onTripDetailsViewLeave()
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated only when this resource flag is true; otherwise the popup actions
        // cannot be reached.
        if (resources.getBoolean(R.bool.trip_details_enable_options_menu)) {
            menuInflater.inflate(R.menu.trip_details_actions_menu, menu)
            setMenuActionButton(menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The up button mirrors back: set the result first, then finish with the exit
            // transition.
            android.R.id.home -> {
                onTripDetailsViewLeave()
                finishAfterTransition()
            }
            R.id.action_trip_details -> {
                // The item's view only supplies a window for the popup; showPopup places the popup
                // by gravity, not relative to this view.
                val menuItem = findViewById<View>(R.id.action_trip_details)
                showPopup(menuItem)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancelling scope also stops the marker coroutine from drawAllTripExceptionMarkers. For a
     * pending snap, the network call may still run to completion, but the drawing step after it
     * does not run.
     */
    override fun onDestroy() {
        super.onDestroy()
        coroutineJob?.cancel()
        scope.cancel()
    }

    /**
     * Assigned by snapTripPaths each time it launches a snap request; only onDestroy cancels it.
     */
    private var coroutineJob: Job? = null

    /**
     * Created lazily on first use, which is setupObservables during onCreate, and scoped to this
     * activity.
     */
    private val viewModel: TripDetailsViewModel by lazy {
        ViewModelProvider(this).get(TripDetailsViewModel::class.java)
    }

    /**
     * Assigned only for finished trips; reading it on an unfinished trip throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var detailTrip: DetailTrip

    private var tripDetailsActionsMenuButton: MenuItem? = null
    /**
     * Set in the getMapAsync callback. Nothing may touch it earlier, which is why route loading
     * starts from that callback.
     */
    private lateinit var map: GoogleMap
    private var unfinishedTrip: UnfinishedTrip? = null
    /**
     * Cache of the last snapping result. getSnappedTripPoints reuses it when it is not empty, so
     * toggling snapping off and on does not call the roads service again.
     */
    private val completeSnappedTripPath: ArrayList<SnappedPoint> = arrayListOf()
    /**
     * Starts from config and is flipped by the popup. It selects snapped or raw drawing and
     * decides whether exception markers are moved onto the snapped path.
     */
    private var snapToRoadsEnabled: Boolean = ConfigHelper.isSnapToRoadsEnabledByDefault()
    private var showAllExceptions: Boolean = false
    /**
     * Rebuilt from the trip's position list on every finished-trip load, as map LatLng values in
     * latitude, longitude order.
     */
    private var capturedLocations: ArrayList<LatLng> = arrayListOf()

    /**
     * Main-thread scope, so coroutine bodies may touch views and the map directly; it is cancelled
     * in onDestroy.
     */
    private val scope: CoroutineScope = MainScope()

    /**
     * Holds FINISHED_TRIP until onCreate inspects the extras.
     */
    private var screenType: ScreenType = ScreenType.FINISHED_TRIP

    /**
     * Fills the text panel from the extras without waiting for the map.
     */
    private fun setContent() {
        when (this.screenType) {
            ScreenType.FINISHED_TRIP -> {
                setFinishedTripDetailsView()
            }
            ScreenType.UNFINISHED_TRIP -> {
                setUnfinishedTripDetailsView()
            }
        }
    }

    /**
     * Only finished trips return a result; for unfinished trips the result stays unset, and
     * detailTrip must not be read.
     */
    private fun onTripDetailsViewLeave() {
        if (this.screenType == ScreenType.FINISHED_TRIP) {
            val intent: Intent = Intent()
            intent.putExtra(EXTRA_EVENT_DATA, detailTrip as Serializable)
            setResult(Activity.RESULT_OK, intent)
        }
    }

    private fun initializeMapFragment() {
        // The cast throws if the layout's mapFragment is not a SupportMapFragment.
        val googleMapFragment = supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        googleMapFragment.getMapAsync { googleMap ->
            map = googleMap
            map.mapType = GoogleMap.MAP_TYPE_NORMAL
            val uiSettings: UiSettings = map.uiSettings
            // Only the zoom buttons are switched off; the other UI settings keep the map's
            // defaults.
            uiSettings.isZoomControlsEnabled = false
            // Both calls use the map, so they belong in this callback. The label runs first, so
            // any bottom padding is in place before the route is drawn and the camera moves.
            setBusinessTripLabel()
            onLoadTripRoute()
        }
    }

    /**
     * Also re-run by the snapping toggle. For finished trips the captured locations are rebuilt
     * before snapped or raw drawing is chosen, because both read capturedLocations.
     */
    private fun onLoadTripRoute() {
        when (this.screenType) {
            ScreenType.UNFINISHED_TRIP -> getRawUnfinishedTripPoints()
            ScreenType.FINISHED_TRIP -> {
                getCapturedLocationsForRoute()
                getTripRoute()
            }
        }
    }

    /**
     * Unfinished trips have no detailTrip, so this check must come first. A business trip adds 60
     * px of bottom padding to the map, which offsets its controls and camera centring, and shows
     * the label container.
     */
    private fun setBusinessTripLabel() {
        if (this.screenType == ScreenType.UNFINISHED_TRIP) return
        if (detailTrip.trip.isBusiness) {
            map.setPadding(0, 0, 0, 60)
            findViewById<ConstraintLayout>(R.id.businessTripContainer).visibility = View.VISIBLE
        } else findViewById<ConstraintLayout>(
            R.id.businessTripContainer
        ).visibility = View.GONE
    }

    /**
     * Removes repeated points, keeping the first occurrence of each in the original order. The
     * nested loops (O(n²)) only detect whether some point occurs more than once, comparing
     * latitude and longitude exactly. For [A, B, A], removableLngPoints ends as [A, A]; because it
     * is non-empty, the list becomes distinct() = [A, B].
     */
    private fun removeCapturedLocationsDuplicates() {
        val removableLngPoints: ArrayList<LatLng> = arrayListOf()
        this.capturedLocations.forEach { lngPoint ->
            var firstRepeatHasBeenSkipped = false
            val latitude = lngPoint.latitude
            val longitude = lngPoint.longitude
            this.capturedLocations.forEach {
                if ((it.latitude == latitude) && (it.longitude == longitude)) {
                    if (firstRepeatHasBeenSkipped) removableLngPoints.add(it)
                    firstRepeatHasBeenSkipped = true
                }
            }
        }
        if (removableLngPoints.isNotEmpty()) {
            removableLngPoints.remove(element = removableLngPoints.last())
            // capturedLocations is cleared and refilled in place rather than replaced, so the
            // field keeps referring to the same list object.
            val keptLocations = capturedLocations.distinct()
            capturedLocations.clear()
            capturedLocations.addAll(keptLocations)
        }
    }

    /**
     * Converts to the roads library's LatLng type on the main thread before launching, so the IO
     * block works on its own list rather than on capturedLocations, which a later reload clears.
     */
    private fun snapTripPaths() {
        val capturedLocationsForRoute: ArrayList<LatLng> = this.capturedLocations
        val convertedToModelLatLng: ArrayList<com.google.maps.model.LatLng?> = arrayListOf()
        capturedLocationsForRoute.forEach {
            val safeLatLng: com.google.maps.model.LatLng =
                com.google.maps.model.LatLng(it.latitude, it.longitude)
            convertedToModelLatLng.add(safeLatLng)
        }

        // Only the network call moves to Dispatchers.IO; the code after withContext resumes on the
        // main thread, where drawing is allowed.
        coroutineJob = scope.launch {
            val snappedPoints = withContext(Dispatchers.IO) {
                // A fresh GeoApiContext is built per request and shut down in finally, whether
                // snapping returns or throws.
                val apiContext: GeoApiContext = GeoApiContext.Builder().apiKey(ConfigHelper.getSnapToRoadsApiKey()).build()
                try {
                    TripDetailsUtils.snapToRoads(apiContext, convertedToModelLatLng)
                } catch (e: Exception) {
                    // Any failure becomes an empty list, which the main-thread code below treats
                    // as a signal to fall back to raw points.
                    emptyList()
                } finally {
                    apiContext.shutdown()
                }
            }
            // An empty result also replaces the cache, so the next getSnappedTripPoints call tries
            // snapping again.
            this@TripDetailsActivity.completeSnappedTripPath.clear()
            this@TripDetailsActivity.completeSnappedTripPath.addAll(snappedPoints)
            if (this@TripDetailsActivity.completeSnappedTripPath.isNotEmpty()) drawPolyline(this@TripDetailsActivity.completeSnappedTripPath)
            else {
                LogUtil.t(
                    "Trip",
                    getString(R.string.event_trip_route_snapping_failed)
                )
                // Fallback: a failed or empty snap still draws the unsnapped route, or closes the
                // screen if there are no captured points.
                getRawFinishedTripPoints()
            }
        }
    }

    private fun getTripRoute() {
        if (snapToRoadsEnabled) {
            getSnappedTripPoints()
        } else {
            getRawFinishedTripPoints()
        }
    }

    /**
     * Wraps each captured point in a SnappedPoint with only its location set, so drawPolyline
     * handles raw and snapped routes alike. With no points there is nothing to show, so the
     * failure is logged and the activity finishes.
     */
    private fun getRawFinishedTripPoints() {
        if (this.capturedLocations.isNotEmpty()) {
            val rawPoints: ArrayList<SnappedPoint> = arrayListOf()

            this.capturedLocations.forEach {
                val safeLatLng: com.google.maps.model.LatLng =
                    com.google.maps.model.LatLng(it.latitude, it.longitude)
                val rawPoint = SnappedPoint()
                rawPoint.location = safeLatLng
                rawPoints.add(rawPoint)
            }

            drawPolyline(rawPoints)
        } else {
            LogUtil.t(
                "Trip",
                getString(R.string.event_trip_show_route_raw_failed)
            )
            onMapNotAvailable()
        }
    }

    /**
     * Does the same wrapping for an unfinished trip, using its event coordinates in recorded
     * order. A null trip or an empty event list ends the screen.
     */
    private fun getRawUnfinishedTripPoints() {
        if ((this.unfinishedTrip != null) && (this.unfinishedTrip!!.events.isNotEmpty())) {
            val rawPoints: ArrayList<SnappedPoint> = arrayListOf()

            this.unfinishedTrip!!.events.forEach {
                val safeLatLng: com.google.maps.model.LatLng =
                    com.google.maps.model.LatLng(it.latitude, it.longitude)
                val rawPoint = SnappedPoint()
                rawPoint.location = safeLatLng
                rawPoints.add(rawPoint)
            }

            drawPolyline(rawPoints)
        } else {
            LogUtil.t(
                "Trip",
                getString(R.string.event_trip_show_route_raw_failed)
            )
            onMapNotAvailable()
        }
    }

    /**
     * Reuses the cached snapped path when present; otherwise it starts an asynchronous snap that
     * draws when it completes.
     */
    private fun getSnappedTripPoints() {
        if (this.completeSnappedTripPath.isNotEmpty()) drawPolyline(this.completeSnappedTripPath)
        else snapTripPaths()
    }

    /**
     * Clearing the map means each reload removes the previous route and every marker, including
     * exception markers, before redrawing. Marker titles use the default time zone with a full
     * month name, two-digit day and 24-hour time.
     */
    private fun drawPolyline(tripPoints: List<SnappedPoint>) {
        val polyOptions: PolylineOptions = PolylineOptions()
        polyOptions.color(ContextCompat.getColor(this, R.color.colorDrawTripPolyline))
        polyOptions.width(10f)

        tripPoints.forEach {
            val lat = it.location.lat
            val lng = it.location.lng
            polyOptions.add(LatLng(lat, lng))
        }

        // With fewer than two points nothing is drawn. The map is not cleared and no markers are
        // added, but the loader is still hidden.
        if (tripPoints.size < 2) {
            hideLoader()
            return
        }

        map.clear()
        map.addPolyline(polyOptions)

        val timeFormat: DateTimeFormatter = DateTimeFormat.forPattern("MMMM dd, HH:mm").withZone(DateTimeZone.getDefault())

        when (this.screenType) {
            ScreenType.FINISHED_TRIP -> {
                // Arguments follow the parameter order end title, end snippet, start title, start
                // snippet, so times become titles and addresses become snippets.
                drawStartAndEndMarkers(
                    tripPoints,
                    detailTrip.trip.endLocalTimestamp.toString(timeFormat) ?: "",
                    detailTrip.trip.endLocation ?: "",
                    detailTrip.trip.startLocalTimestamp.toString(timeFormat) ?: "",
                    detailTrip.trip.startLocation ?: ""
                )

                // A trip opened for one event focuses on that event and skips the all-exceptions
                // markers; otherwise the camera moves to the trip start.
                if (detailTrip.event != null) drawSingleExceptionMarker(detailTrip.event!!)
                else {
                    // Positions are stored as [longitude, latitude], so index 0 is the longitude.
                    // A missing start coordinate falls back to the first entry of
                    // totalPositionsList.
                    val startLon = detailTrip.trip.startPosition[0] ?: detailTrip.trip.totalPositionsList.first()[0]
                    val startLat = detailTrip.trip.startPosition[1] ?: detailTrip.trip.totalPositionsList.first()[1]
                    // The camera move listener set in getCapturedLocationsForRoute fires on the
                    // first camera movement, which this animation can start, and then animates to
                    // the whole route's bounds.
                    zoomMapUsingTripStartingPosition(LatLng(startLat, startLon))
                    if (showAllExceptions) onShowAllTripExceptions()
                }
            }
            ScreenType.UNFINISHED_TRIP -> {
                if (this.unfinishedTrip != null) {
                    drawStartAndEndMarkers(
                        tripPoints,
                        "",
                        "",
                        "",
                        this.unfinishedTrip!!.startLocation
                    )
                    // Unfinished trips get no time titles. The camera zooms to the first recorded
                    // event, which exists because getRawUnfinishedTripPoints checked that the list
                    // is not empty.
                    val latLng = this.unfinishedTrip!!.events.first()
                    zoomMapUsingTripStartingPosition(LatLng(latLng.latitude, latLng.longitude))
                }
            }
        }

        hideLoader()
    }

    /**
     * Zoom level 13 is fixed, the same level used when focusing a single exception marker.
     */
    private fun zoomMapUsingTripStartingPosition(startLocation: LatLng) {
        val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(startLocation, 13f)
        map.animateCamera(cameraUpdate)
    }

    /**
     * Requires a non-empty list; drawPolyline only calls it with at least two points. Unfinished
     * trips use the in-progress pin at the end instead of the end pin.
     */
    private fun drawStartAndEndMarkers(
        snappedPoints: List<SnappedPoint>,
        endTitle: String,
        endSnippet: String,
        startTitle: String,
        startSnippet: String
    ) {
        val endMarkerPoint = snappedPoints[snappedPoints.size - 1]
        val startMarkerPoint = snappedPoints[0]
        val startIcon = ColorHelper.tintedBitmap(
            this,
            R.drawable.ic_start_pin,
            R.color.start_pin
        )
        val endIcon = if (this.screenType == ScreenType.UNFINISHED_TRIP) ColorHelper.tintedBitmap(
            this,
            R.drawable.ic_in_progress_pin,
            R.color.in_progress_pin
        )
        else ColorHelper.tintedBitmap(
            this,
            R.drawable.ic_end_pin,
            R.color.end_pin
        )

        val endMarker = MarkerOptions()
            .position(LatLng(endMarkerPoint.location.lat, endMarkerPoint.location.lng))
            .title(endTitle)
            .snippet(endSnippet)
            .icon(BitmapDescriptorFactory.fromBitmap(endIcon))

        val startMarker = MarkerOptions()
            .position(LatLng(startMarkerPoint.location.lat, startMarkerPoint.location.lng))
            .title(startTitle)
            .snippet(startSnippet)
            .icon(BitmapDescriptorFactory.fromBitmap(startIcon))
        // Google Maps shows one info window at a time, so the start marker's window, opened last,
        // is the one left visible.
        val endMapMarker = map.addMarker(endMarker)
        val startMapMarker = map.addMarker(startMarker)
        endMapMarker?.showInfoWindow()
        startMapMarker?.showInfoWindow()
    }

    /**
     * Fills capturedLocations from totalPositionsList, turning each [longitude, latitude] entry
     * into LatLng(latitude, longitude) and skipping entries with a null coordinate. While it does
     * so, it tracks the extent: boundCenterLat and boundCenterLng hold the minimum and maximum
     * longitude, and boundOPositionX and boundOPositionY the minimum and maximum latitude.
     */
    private fun getCapturedLocationsForRoute() {
        this.capturedLocations.clear()

        // Track the min/max longitude and latitude of the route to build the camera bounds
        var boundCenterLat = 0.0
        var boundCenterLng = 0.0
        var boundOPositionX = 0.0
        var boundOPositionY = 0.0
        detailTrip.trip.totalPositionsList.forEach {
            if ((it[0] != null) && (it[1] != null)) {
                this.capturedLocations.add(LatLng(it[1] as Double, it[0] as Double))
                // An entry equal in content to the first entry seeds all four extents with its own
                // values; other entries only widen them.
                if (it.contentEquals(detailTrip.trip.totalPositionsList[0])) {
                    boundCenterLat = it[0] as Double
                    boundOPositionY = it[1] as Double
                    boundCenterLng = it[0] as Double
                    boundOPositionX = it[1] as Double
                } else {
                    if (boundCenterLat > it[0] as Double) boundCenterLat = it[0] as Double
                    if (boundCenterLng < it[0] as Double) boundCenterLng = it[0] as Double
                    if (boundOPositionX > it[1] as Double) boundOPositionX = it[1] as Double
                    if (boundOPositionY < it[1] as Double) boundOPositionY = it[1] as Double
                }
            }
        }
        // Duplicates are removed before the size check, so PAGE_SIZE_LIMIT counts distinct points.
        // The extents computed above are not affected.
        removeCapturedLocationsDuplicates()
        if ((this.capturedLocations.size > PAGE_SIZE_LIMIT) && ConfigHelper.isOptimalSnappingEnabled()) {
            val optimalTripPathHolder: ArrayList<LatLng> =
                TripDetailsUtils.getReducedCapturedLocations(this.capturedLocations)
            this.capturedLocations.clear()
            this.capturedLocations.addAll(optimalTripPathHolder)
        }
        // Example: entries [10.0, 50.0] and [11.0, 49.0] give southwest (49.0, 10.0) and northeast
        // (50.0, 11.0).
        val southwest = LatLng(boundOPositionX, boundCenterLat)
        val northeast = LatLng(boundOPositionY, boundCenterLng)
        val bounds = LatLngBounds(southwest, northeast)
        // Fit the camera to the route once, on the first camera movement
        map.setOnCameraMoveListener {
            // Uses 100 px padding around the bounds. The listener then removes itself, so later
            // pans by the user are not pulled back to the route.
            val cu: CameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100)
            map.animateCamera(cu)
            map.setOnCameraMoveListener(null)
        }
    }

    /**
     * event.position is [longitude, latitude], like the trip positions. The marker's info window
     * is opened and the camera zooms to it at level 13, which is the view a single-event trip ends
     * on.
     */
    private fun drawSingleExceptionMarker(event: Event) {
        val eventPinIcon = ColorHelper.tintedBitmap(
            this,
            R.drawable.ic_pin,
            R.color.orange_light
        )
        val exceptionLatLng: LatLng = LatLng(event.position[1], event.position[0])
        val markerOptions = MarkerOptions()
            .position(exceptionLatLng)
            .title(event.getEventDescription(this))
            .icon(BitmapDescriptorFactory.fromBitmap(eventPinIcon))
        // The speed is appended directly to the localized label; no separator or unit is added
        // here.
        markerOptions.snippet(this.resources.getString(R.string.speed) + event.speed)
        map.addMarker(markerOptions)?.showInfoWindow()
        val cu: CameraUpdate =
            CameraUpdateFactory.newLatLngZoom(exceptionLatLng, 13f)
        map.animateCamera(cu)
    }

    /**
     * Runs in the main scope, so markers are added on the main thread, and onDestroy's scope
     * cancel stops it. With snapping on, each marker is placed by
     * TripDetailsUtils.getClosestSnappedLocation against completeSnappedTripPath; otherwise it
     * sits at the raw event position.
     */
    private fun drawAllTripExceptionMarkers(tripExceptions: List<TripEvent>) {
        val eventPinIcon = ColorHelper.tintedBitmap(
            this,
            R.drawable.ic_pin,
            R.color.orange_light
        )
        scope.launch {
            tripExceptions.forEach {
                // Formats the event time t as 24-hour HH:mm in the default time zone for the
                // snippet.
                val starTime: String =
                    DateTime(it.t).toString("HH:mm")

                val exceptionLatLng: LatLng = LatLng(it.position[1], it.position[0])
                val validSnappedLocation =
                    if (snapToRoadsEnabled) TripDetailsUtils.getClosestSnappedLocation(
                        exceptionLatLng,
                        this@TripDetailsActivity.completeSnappedTripPath
                    ) else exceptionLatLng

                // Types not listed here fall back to the acceleration label.
                val title = when (it.eventExceptionType) {
                    EventExceptionType.ACCELERATION -> this@TripDetailsActivity.getString(R.string.pref_notifications_acceleration)
                    EventExceptionType.ACCIDENT -> this@TripDetailsActivity.getString(R.string.pref_notifications_accident)
                    EventExceptionType.BRAKING -> this@TripDetailsActivity.getString(R.string.pref_notifications_braking)
                    EventExceptionType.IDLE -> this@TripDetailsActivity.getString(R.string.pref_notifications_idle)
                    EventExceptionType.SPEEDING -> this@TripDetailsActivity.getString(R.string.pref_notifications_speeding)
                    EventExceptionType.TOWING -> this@TripDetailsActivity.getString(R.string.pref_notifications_towing)
                    EventExceptionType.CORNERING -> this@TripDetailsActivity.getString(R.string.pref_notifications_cornering)
                    else -> this@TripDetailsActivity.getString(R.string.pref_notifications_acceleration)
                }

                val markerOptions = MarkerOptions()
                    .position(validSnappedLocation)
                    .title(title)
                    .icon(BitmapDescriptorFactory.fromBitmap(eventPinIcon))
                markerOptions.snippet(this@TripDetailsActivity.resources.getString(R.string.time) + starTime)
                map.addMarker(markerOptions)
            }
        }
    }

    /**
     * Shared exit for every case with nothing to show: an error toast, then finish. Callers return
     * right after it, because finish does not stop the current method.
     */
    private fun onMapNotAvailable() {
        Toasty.error(this, R.string.google_maps_not_available, Toast.LENGTH_LONG).show()
        finish()
    }

    /**
     * Placeholder texts are set first and overwritten when unfinishedTrip is present, so a null
     * trip still shows the title, the processing text and a blank max speed. The exception counter
     * is hidden for unfinished trips.
     */
    private fun setUnfinishedTripDetailsView() {
        this.findViewById<TextView>(R.id.unfinishedTripExceptionType).text = getString(R.string.unfinished_trip_title)
        this.findViewById<TextView>(R.id.unfinishedTripDestinationEnd).text = getString(R.string.unfinished_trip_processing)
        this.findViewById<TextView>(R.id.unfinishedTripMaxSpeed).text = getString(R.string.blank)

        if (this.unfinishedTrip != null) {
            this.findViewById<TextView>(R.id.unfinishedTripDestinationStart).text = this.unfinishedTrip!!.startLocation
            this.findViewById<TextView>(R.id.unfinishedTripDestinationEnd).text = this.unfinishedTrip!!.endLocation
            this.findViewById<TextView>(R.id.unfinishedTripDestinationStartTime).text = this.unfinishedTrip!!.startTime
            this.findViewById<TextView>(R.id.unfinishedTripDestinationEndTime).text = this.unfinishedTrip!!.endTime
            this.findViewById<TextView>(R.id.unfinishedTripDuration).text = this.unfinishedTrip!!.duration
            this.findViewById<TextView>(R.id.unfinishedTripDistance).text = this.unfinishedTrip!!.distance
            this.findViewById<TextView>(R.id.unfinishedTripMaxSpeed).text = this.unfinishedTrip!!.maxSpeed.toString()
        }

        this.findViewById<FrameLayout>(R.id.exceptionCounterContainer).visibility = View.GONE
    }

    /**
     * Sets the header icon and label, then the exception count, then times in HH:mm in the default
     * zone, addresses, duration, max speed and formatted distance.
     */
    private fun setFinishedTripDetailsView() {
        setExceptionLogoAndLabel()
        setExceptionCountLogo()

        val timeFormat: DateTimeFormatter = DateTimeFormat.forPattern("HH:mm").withZone(DateTimeZone.getDefault())

        this.findViewById<TextView>(R.id.tripStartTime).text = detailTrip.trip.startLocalTimestamp.toString(timeFormat)
        this.findViewById<TextView>(R.id.tripEndTime).text = detailTrip.trip.endLocalTimestamp.toString(timeFormat)
        this.findViewById<TextView>(R.id.tripStartAddress).text = detailTrip.trip.startLocation
        this.findViewById<TextView>(R.id.tripEndAddress).text = detailTrip.trip.endLocation
        this.findViewById<TextView>(R.id.duration).text = detailTrip.trip.duration
        this.findViewById<TextView>(R.id.maxSpeed).text = detailTrip.trip.maxSpeed.toString()
        this.findViewById<TextView>(R.id.distance).text = detailTrip.trip.formatedDistance()
    }

    /**
     * Builds the good, average and bad ranges from the configured log book ratings and lets
     * getScoreColor pick a colour resource for the exception count. The same colour tints the icon
     * and the count text.
     */
    private fun setExceptionCountLogo() {
        val totalExceptions = detailTrip.trip.numberOfExceptions

        val categoryColor = ConfigHelper.getLogBookRatings().score.exceptionCategory
        val goodCatRange = categoryColor.good.from..categoryColor.good.to
        val avgCatRange = categoryColor.average.from..categoryColor.average.to
        val badCatRange = categoryColor.bad.from..categoryColor.bad.to
        val tripDetailScoreColor: Int = ContextCompat.getColor(
            this, getScoreColor(
                totalExceptions,
                goodCatRange,
                avgCatRange,
                badCatRange
            )
        )
        findViewById<ImageView>(R.id.exceptionCountLogo).setColorFilter(tripDetailScoreColor)
        findViewById<TextView>(R.id.exceptionCountLabel).setTextColor(tripDetailScoreColor)
        this.findViewById<TextView>(R.id.exceptionCountLabel).text = totalExceptions.toString()
    }

    /**
     * The defaults are the acceleration icon and label. eventTypeId 50, 55 and 56 switch to the
     * speeding, braking and cornering icon and label; 54 and any other id keep the defaults.
     * Without an event, the header shows the trip-info icon, label and colour instead.
     */
    private fun setExceptionLogoAndLabel() {
        var exceptionLogo: Int = R.drawable.ic_event_acceleration
        var exceptionLabel: String = getString(R.string.acceleration)
        var exceptionLabelColor: Int = R.color.trip_details_text_color

        if (detailTrip.event != null) {
            when (detailTrip.event!!.eventTypeId) {
                50 -> {
                    exceptionLogo = R.drawable.ic_event_speeding
                    exceptionLabel = getString(R.string.speeding)
                }
                54 -> exceptionLabel = getString(R.string.acceleration)
                55 -> {
                    exceptionLogo = R.drawable.ic_event_braking
                    exceptionLabel = getString(R.string.braking)
                }
                56 -> {
                    exceptionLogo = R.drawable.ic_event_cornering
                    exceptionLabel = getString(R.string.cornering)
                }
            }
        } else {
            exceptionLogo = R.drawable.ic_trip
            exceptionLabel = getString(R.string.trip_info)
            exceptionLabelColor = R.color.trip_info_text_color
        }

        this.findViewById<ImageView>(R.id.exceptionLogo).setImageResource(exceptionLogo)
        this.findViewById<TextView>(R.id.exceptionType).text = exceptionLabel
        this.findViewById<TextView>(R.id.exceptionType).setTextColor(ContextCompat.getColor(this, exceptionLabelColor))
    }

    /**
     * Tints the action icon. findItem returns null when the menu lacks the item, and then nothing
     * changes.
     */
    private fun setMenuActionButton(menu: Menu) {
        tripDetailsActionsMenuButton = menu.findItem(R.id.action_trip_details)
        if (tripDetailsActionsMenuButton != null) {
            tripDetailsActionsMenuButton?.icon =
                    ColorHelper.tintedDrawable(
                        this,
                        R.drawable.trip_details_action_button,
                        R.color.actionMenuTextColor
                    )
        }
    }

    /**
     * Unfinished trips get an info toast instead, since the popup actions read detailTrip.
     */
    private fun showPopup(view: View) {
        if (this.screenType == ScreenType.UNFINISHED_TRIP) {
            Toasty.info(this, R.string.unfinished_trip_description, Toast.LENGTH_SHORT).show()
            return
        }
        // inflate popuplayout
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupLayout = inflater.inflate(R.layout.trip_details_popup, null, false)
        val topMarginPx = resources.getDimensionPixelSize(R.dimen.trip_details_popup_margin_top)

        // The popup is focusable and outside-touchable, so a tap outside dismisses it. It is
        // placed at the top end of the window, 10 px in from the edge and the dimension's margin
        // from the top.
        val popWindow = PopupWindow(popupLayout, WRAP_CONTENT, WRAP_CONTENT, true).apply {
            animationStyle = R.style.PopupAnimation
            isOutsideTouchable = true
            showAtLocation(view, Gravity.TOP or Gravity.END, 10, topMarginPx)
        }

        // Actions are wired after showing, which happens within this same call, before the user
        // can tap.
        onPopupClicked(popupLayout, popWindow)
    }

    /**
     * Labels reflect the current state: the business action reads the trip's flag, and the
     * snapping action reads snapToRoadsEnabled.
     */
    private fun onPopupClicked(popupView: View, popWindow: PopupWindow) {
        val markTripAuBusinessAction = popupView.findViewById<TextView>(R.id.popupMarkTripAsBusinessAction)
        val exportBusinessTripsAction = popupView.findViewById<TextView>(R.id.popupExportBusinessTripsAction)
        val changeSnappingPreferenceAction = popupView.findViewById<TextView>(R.id.popupChangeSnappingPreferenceAction)

        if (ConfigHelper.isSnapToRoadsAvailable()) showChangeRouteSnappingPreferenceAction(popupView)
        else hideChangeRouteSnappingPreferenceAction(popupView)

        if (ConfigHelper.isExportBusinessTripsFeatureEnabled()) showExportBusinessTripAction(popupView)
        else hideExportBusinessTripAction(popupView)

        markTripAuBusinessAction.text = getMarkTripAsBusinessLabel(detailTrip.trip.isBusiness)
        changeSnappingPreferenceAction.text = getString(
            if (this.snapToRoadsEnabled) R.string.trip_details_action_disable_snapping
            else R.string.trip_details_action_enable_snapping
        )

        markTripAuBusinessAction.setOnClickListener {
            // The outcome comes back through tripMarkedAsBusinessTrip, which is observed in
            // setupObservables.
            viewModel.onMarkTripAsBusinessTripActionClicked(this@TripDetailsActivity.detailTrip)
            popWindow.dismiss()
        }

        exportBusinessTripsAction.setOnClickListener {
            // The view model answers through mailCsvFile, whose observer sends the file.
            viewModel.onExportBusinessTripsAsCsvFile()
            popWindow.dismiss()
        }

        changeSnappingPreferenceAction.setOnClickListener {
            popWindow.dismiss()
            // Flips the mode and reloads: captured locations are rebuilt, and drawing then uses
            // the cache, a new snap, or the raw points.
            this.snapToRoadsEnabled = !this.snapToRoadsEnabled
            onLoadTripRoute()
        }
    }

    /**
     * Each of these four helpers hides or shows a popup action together with its paired divider:
     * divider two goes with snapping, divider one with export.
     */
    private fun hideChangeRouteSnappingPreferenceAction(view: View) {
        val changeSnappingPreferenceAction = view.findViewById<TextView>(R.id.popupChangeSnappingPreferenceAction)
        val divider = view.findViewById<View>(R.id.popup_divider_two)
        divider.visibility = View.GONE
        changeSnappingPreferenceAction.visibility = View.GONE
    }

    private fun showChangeRouteSnappingPreferenceAction(view: View) {
        val changeSnappingPreferenceAction = view.findViewById<TextView>(R.id.popupChangeSnappingPreferenceAction)
        val divider = view.findViewById<View>(R.id.popup_divider_two)
        divider.visibility = View.VISIBLE
        changeSnappingPreferenceAction.visibility = View.VISIBLE
    }

    private fun showExportBusinessTripAction(view: View) {
        val exportBusinessTripAction = view.findViewById<TextView>(R.id.popupExportBusinessTripsAction)
        val divider = view.findViewById<View>(R.id.popup_divider_one)
        divider.visibility = View.VISIBLE
        exportBusinessTripAction.visibility = View.VISIBLE
    }

    private fun hideExportBusinessTripAction(view: View) {
        val exportBusinessTripAction = view.findViewById<TextView>(R.id.popupExportBusinessTripsAction)
        val divider = view.findViewById<View>(R.id.popup_divider_one)
        divider.visibility = View.GONE
        exportBusinessTripAction.visibility = View.GONE
    }

    private fun getMarkTripAsBusinessLabel(isBusiness: Boolean): String {
        return if (isBusiness) {
            getString(R.string.trip_details_action_unmark_business_trip)
        } else {
            getString(R.string.trip_details_action_mark_business_trip)
        }
    }

    /**
     * The title is shown only when EXTRA_TITLE was passed, even if it is empty; the back arrow is
     * tinted using the application context.
     */
    private fun setupActionBar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.let { actionBar ->

            actionBar.setDisplayShowTitleEnabled(intent?.hasExtra(EXTRA_TITLE) ?: false)

            actionBar.setHomeAsUpIndicator(ColorHelper.tintedDrawable(
                MyApp.context,
                R.drawable.ic_back,
                R.color.actionMenuTextColor
            ))
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * A null value from tripMarkedAsBusinessTrip means failure and shows an error toast; true or
     * false is the trip's new business state.
     */
    private fun setupObservables() {
        viewModel.tripMarkedAsBusinessTrip.observe(this, Observer { wasSuccessful ->
            if (wasSuccessful != null) onTripMarked(wasSuccessful)
            else Toasty.error(this, R.string.error, Toast.LENGTH_SHORT).show()
        })

        // Any emission triggers sending the CSV; the emitted value itself is ignored.
        viewModel.mailCsvFile.observe(this, Observer {
            this.sendBusinessTripsCsvFile()
        })
    }

    /**
     * Updates the shared detailTrip, so the flag is returned to the caller on leave and used for
     * the next popup label. Marking calls setBusinessTripLabel, which also sets the map padding
     * and so needs the map to be ready.
     */
    private fun onTripMarked(isBusiness: Boolean) {
        detailTrip.trip.setIsBusiness(isBusiness)
        Toasty.success(this, R.string.success, Toast.LENGTH_SHORT).show()
        if (isBusiness) {
            findViewById<ConstraintLayout>(R.id.businessTripContainer).visibility = View.VISIBLE
            setBusinessTripLabel()
        } else {
            findViewById<ConstraintLayout>(
                R.id.businessTripContainer
            ).visibility = View.GONE
        }
    }

    /**
     * Only braking, cornering and acceleration exceptions get markers; if there are none, no
     * coroutine is launched.
     */
    private fun onShowAllTripExceptions() {
        val allExceptions: List<TripEvent> = detailTrip.trip.exceptions
        val allowedExceptions: ArrayList<TripEvent> = arrayListOf()
        allExceptions.forEach {
            when (it.eventExceptionType) {
                EventExceptionType.BRAKING, EventExceptionType.CORNERING, EventExceptionType.ACCELERATION -> allowedExceptions.add(
                    it
                )
                else -> {}
            }
        }
        if (allowedExceptions.isNotEmpty()) drawAllTripExceptionMarkers(allowedExceptions)
    }

    /**
     * Must run after setContentView, so the toolbar exists and can be excluded from the 500 ms
     * explode enter transition.
     */
    private fun setTransitionAnimation() {
        val explodeTransition: Explode = Explode().apply {
            duration = 500
            excludeTarget(findViewById<Toolbar>(R.id.toolbar), true)
        }
        window.enterTransition = explodeTransition
    }

    /**
     * Shows the progress bar and hides the panel for the current screenType; hideLoader reverses
     * this once the route is drawn or skipped.
     */
    private fun showLoader() {
        this.findViewById<ProgressBar>(R.id.tripDetailsLoader).visibility = View.VISIBLE
        when (this.screenType) {
            ScreenType.FINISHED_TRIP -> findViewById<View>(R.id.tripDetailsPanel).visibility = View.GONE
            ScreenType.UNFINISHED_TRIP -> findViewById<View>(R.id.unfinishedTripDetailsPanel).visibility =
                View.GONE
        }
    }

    private fun hideLoader() {
        this.findViewById<ProgressBar>(R.id.tripDetailsLoader).visibility = View.GONE
        when (this.screenType) {
            ScreenType.FINISHED_TRIP -> findViewById<View>(R.id.tripDetailsPanel).visibility =
                View.VISIBLE
            ScreenType.UNFINISHED_TRIP -> findViewById<View>(R.id.unfinishedTripDetailsPanel).visibility =
                View.VISIBLE
        }
    }

    /**
     * Chosen in onCreate from which trip extra is present.
     */
    enum class ScreenType {
        FINISHED_TRIP, UNFINISHED_TRIP
    }
}
