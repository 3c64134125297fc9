/*
 * Lets the user create or edit a saved place by positioning a map under a fixed on-screen circle
 * and choosing a radius in meters. The map is requested only after the circle's first draw, so its
 * pixel radius is known whenever zoom is derived from meters. Three inputs feed one shared
 * `centerLocation`: camera moves, map taps and picked search suggestions. The radius seek bar and
 * the map zoom drive each other through `calculateZoom` and `pixelsToMeters`, which are inverses.
 * Saving validates the name and center, copies the form into `pnLocation`, and sends a create or
 * update depending on whether a location arrived in the intent.
 */
package com.veldevan.viper.features.poi

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.poi.UserPlace
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseActivity
import com.veldevan.viper.features.poi.model.PNLocation
import com.veldevan.viper.utils.GeocoderUtil
import com.veldevan.viper.utils.setupStatusBar
import com.veldevan.viper.utils.showServerError
import com.veldevan.viper.view.TrackingSeekBar

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class AddLocationActivity : BaseActivity(), OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    override val showTopBgImage = false
    override val contentLayout = R.layout.activity_add_location
    override val headerTitleResId = R.string.poi_location

    /**
     * Fixed overlay whose pixel `radius` stands for the place radius; every zoom calculation
     * depends on it having been drawn.
     */
    internal lateinit var circleView: CircleView

    private lateinit var map: GoogleMap

    private lateinit var mapFragment: SupportMapFragment

    private var mapIsConnected: Boolean = false

    private var googleApiClient: GoogleApiClient? = null

    /**
     * Pending reverse-geocode lookup; it is cancelled before each new one so that only the latest
     * camera position writes the address field.
     */
    internal var addressFromLatLngJob: Job? = null

    /**
     * Pending forward-geocode lookup for typed text; it is cancelled on every text change.
     */
    internal var addressFromNameJob: Job? = null

    /**
     * Map center the place will be saved with. It stays null until something positions the map,
     * and both `checkData` and the camera listener rely on that null.
     */
    internal var centerLocation: LatLng? = null

    private lateinit var pnLocation: PNLocation

    private var mode = Mode.NEW

    /**
     * Main-thread handler used only to debounce address lookups via `updateAddressRunnable`.
     */
    private val handler = Handler()

    /**
     * A `PNLocation` extra selects EDIT and is edited in place; without one, an empty `PNLocation`
     * is filled and created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupStatusBar()

        findViewById<TextView>(R.id.headerTitle)?.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar))

        val location = intent.getParcelableExtra<PNLocation>(EXTRA_LOCATION)
        mode = if (location == null) Mode.NEW else Mode.EDIT
        pnLocation = location ?: PNLocation()

        googleApiClient = GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build()

        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        circleView = findViewById(R.id.circle)
        // Deferring `getMapAsync` until the circle has drawn keeps `circleView.radius` from being
        // read before layout in `onMapReady`.
        circleView.setOnFirstDrawListener(object : CircleView.OnFirstDrawListener {
            override fun onFirstDraw() {
                mapFragment.getMapAsync(this@AddLocationActivity)
            }
        })

        title = ""

        findViewById<AutoCompleteTextView>(R.id.etext_search)
                .addTextChangedListener(searchTextChangedListener)

        findViewById<TrackingSeekBar>(R.id.seekbar_radius)
                .setListener(radiusChangeListener)
    }

    /**
     * Stops a queued debounce and both geocoder coroutines; they run on `GlobalScope` and would
     * otherwise outlive the activity and touch its views.
     */
    override fun onDestroy() {
        super.onDestroy()

        handler.removeCallbacks(updateAddressRunnable)
        addressFromNameJob?.cancel()
        addressFromLatLngJob?.cancel()
    }

    override fun onStop() {
        googleApiClient?.disconnect()

        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.add_location, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {
                saveLocation()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Does nothing unless `checkData` passes, which guarantees a name and a non-null
     * `centerLocation`. Either way the server responds, the activity finishes, but a result is set
     * only on success. EDIT also returns the updated `pnLocation`.
     */
    private fun saveLocation() {
        if (checkData()) {
            with(pnLocation) {
                name = findViewById<EditText>(R.id.etext_name).text.toString()

                centerLocation?.let {
                    latitude = it.latitude
                    longitude = it.longitude
                }

                address = findViewById<AutoCompleteTextView>(R.id.etext_search).text.toString()

                // The stored radius is the seek bar's current meter value, not anything read back
                // from the map.
                radius = findViewById<TrackingSeekBar>(R.id.seekbar_radius).progressValue.toDouble()
            }

            val place = PoiUtil.createUserPlace(pnLocation)

            if (mode == Mode.EDIT) {
                PortalApiClient.getInstance()
                        .updateUserPlace(place, pnLocation.id, object : ServiceCallback<ServiceResponse<UserPlace>> {
                            override fun onResult(response: ServiceResponse<UserPlace>) {
                                if (response.isSuccessful) {
                                    Toasty.success(this@AddLocationActivity, R.string.toast_location_updated, Toast.LENGTH_SHORT).show()

                                    val resultIntent = Intent().putExtra(EXTRA_LOCATION, pnLocation)
                                    setResult(Activity.RESULT_OK, resultIntent)

                                    finish()
                                } else {
                                    response.showServerError()

                                    finish()
                                }
                            }
                        })
            } else {
                PortalApiClient.getInstance()
                        .createUserPlace(place, object : ServiceCallback<ServiceResponse<UserPlace>> {
                            override fun onResult(response: ServiceResponse<UserPlace>) {
                                if (response.isSuccessful) {
                                    Toasty.success(this@AddLocationActivity, R.string.toast_location_created, Toast.LENGTH_SHORT).show()

                                    setResult(Activity.RESULT_OK)

                                    finish()
                                } else {
                                    response.showServerError()

                                    finish()
                                }
                            }
                        })
            }
        }
    }

    /**
     * In EDIT, `fillLocationData` sets `centerLocation` through `invalidateMap`, so the `!!` on
     * the next call holds. The API client connects only after the map exists, because
     * `onConnected` moves the camera.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mapIsConnected = true

        googleMap.setOnCameraChangeListener(cameraChangeListener)
        googleMap.setOnMapClickListener(onMapClickListener)

        map = googleMap

        if (mode == Mode.EDIT) {
            fillLocationData()

            setMaxZoom(centerLocation!!)
        }

        googleApiClient?.connect()
    }

    /**
     * If neither location permission is granted, nothing happens. Otherwise the map jumps to the
     * last known position only when nothing has set a center yet, so an edited place is never
     * overridden. It is shown at the zoom where the circle spans `DEFAULT_RADIUS` meters.
     */
    override fun onConnected(bundle: Bundle?) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

        } else if (centerLocation == null) {
            googleApiClient?.let {
                val lastLocation = LocationServices.FusedLocationApi.getLastLocation(it)

                lastLocation?.let {
                    val latLng = LatLng(it.latitude, it.longitude)

                    setMaxZoom(latLng)
                    invalidateMap(latLng, calculateZoom(circleView.radius, DEFAULT_RADIUS, latLng))
                }
            }
        }
    }

    override fun onConnectionSuspended(cause: Int) {
        Timber.w("onConnectionSuspended()")
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Timber.w("onConnectionFailed()")
    }

    /**
     * Caps zooming in at the level where the circle covers `MIN_RADIUS` meters, and gives the seek
     * bar the same absolute floor, so neither input can go below that radius.
     */
    private fun setMaxZoom(location: LatLng) {
        val zoom = calculateZoom(circleView.radius, MIN_RADIUS, location)

        map.setMaxZoomPreference(zoom)

        findViewById<TrackingSeekBar>(R.id.seekbar_radius).absMinValue = MIN_RADIUS.toInt()
    }

    /**
     * The zoom is chosen so the circle's pixel radius matches the stored radius in meters.
     */
    private fun fillLocationData() {
        findViewById<EditText>(R.id.etext_name).setText(pnLocation.name)
        findViewById<AutoCompleteTextView>(R.id.etext_search).setText(pnLocation.address)

        val latLng = LatLng(pnLocation.latitude, pnLocation.longitude)

        invalidateMap(latLng, calculateZoom(circleView.radius, pnLocation.radius.toDouble(), latLng))
    }

    /**
     * Restarts a 500 ms timer on each call, so a burst of camera moves yields a single
     * reverse-geocode lookup.
     */
    private fun requestAddressDelayed() {
        handler.removeCallbacks(updateAddressRunnable)
        handler.postDelayed(updateAddressRunnable, 500)
    }

    /**
     * Joins the address lines from index 0 to `maxAddressLineIndex` with ", ". For example, lines
     * "A" and "B" become "A, B", and an index of -1 gives an empty string. Writing the field also
     * runs `searchTextChangedListener`.
     */
    private val updateAddressRunnable = Runnable {
        addressFromLatLngJob?.cancel()

        centerLocation?.let {
            addressFromLatLngJob = GlobalScope.launch(Dispatchers.Main) {
                val address = GeocoderUtil.getAddressFromLocationAsync(this@AddLocationActivity, it.latitude, it.longitude)

                address?.let {
                    val addressBuilder = StringBuilder()

                    for (i: Int in 0..it.maxAddressLineIndex) {
                        addressBuilder.append(it.getAddressLine(i))

                        if (i < it.maxAddressLineIndex) {
                            addressBuilder.append(", ")
                        }
                    }

                    (findViewById<AutoCompleteTextView>(R.id.etext_search))?.setText(addressBuilder)
                }
            }
        }
    }

    /**
     * Recenters on the tapped point without changing zoom. The resulting camera change also
     * recomputes the radius.
     */
    private val onMapClickListener = GoogleMap.OnMapClickListener { latLng ->
        invalidateMap(latLng)

        requestAddressDelayed()
    }

    /**
     * Ignored until a center exists and while the seek bar is being dragged, because dragging
     * moves the zoom itself and would otherwise feed back into the bar's range.
     */
    private val cameraChangeListener = GoogleMap.OnCameraChangeListener { cameraPosition: CameraPosition ->
        if (centerLocation != null && !findViewById<TrackingSeekBar>(R.id.seekbar_radius).isTracking) {
            centerLocation = cameraPosition.target
            centerLocation?.let {
                invalidateRadiusSeekBar(pixelsToMeters(circleView.radius, map.cameraPosition.zoom, it))
                requestAddressDelayed()
            }
        }
    }

    /**
     * While dragging, user changes rezoom the map so the circle covers `progress` meters.
     * Releasing the bar recenters its range on the chosen value.
     */
    private val radiusChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                if (centerLocation != null) {
                    invalidateMap(centerLocation, calculateZoom(circleView.radius, progress.toDouble(), centerLocation!!))
                }

                val valueTv = findViewById<TextView>(R.id.tv_radius_value)
                valueTv.text = getString(R.string.poi_label_radius_value, progress)
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            invalidateRadiusSeekBar((seekBar as TrackingSeekBar).progressValue)
        }
    }

    /**
     * Tells a picked dropdown entry apart from typing. A picked entry equals a stored suggestion's
     * `name`, which is what `Suggestion.toString` put into the field.
     */
    private val searchTextChangedListener = object : TextWatcher {

        private val lastSuggestions = ArrayList<Suggestion>()

        private lateinit var textBefore: String

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            textBefore = s.toString()
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        // Finds a matching suggestion and moves the map there at the current radius. The list is
        // then cleared, so a match is honoured only once.
        override fun afterTextChanged(typedText: Editable) {
            val text = typedText.toString()
            var locationSelected = false

            lastSuggestions.forEach { item ->
                if (item.name == text) {
                    hideKeyboard()

                    val centerLocation = LatLng(item.address.latitude, item.address.longitude)
                    invalidateMap(centerLocation, calculateZoom(circleView.radius, findViewById<TrackingSeekBar>(R.id.seekbar_radius).progressValue.toDouble(), centerLocation))

                    locationSelected = true
                }
            }

            lastSuggestions.clear()

            addressFromNameJob?.cancel()

            // A lookup starts only when the text grew or shrank by one character at the end. For
            // example, "Mai" to "Main" qualifies, but a paste or a programmatic `setText` of a
            // whole address usually does not.
            if (!locationSelected && (text.startsWith(textBefore) || textBefore.startsWith(text)) && Math.abs(text.length - textBefore.length) == 1) {

                addressFromNameJob = GlobalScope.launch(Dispatchers.Main) {
                    val address = GeocoderUtil.getAddressFromNameAsync(typedText.toString(), this@AddLocationActivity)

                    address?.let {
                        val addressBuilder = StringBuilder()

                        for (i: Int in 0..it.maxAddressLineIndex) {
                            addressBuilder.append(it.getAddressLine(i))

                            if (i < it.maxAddressLineIndex) {
                                addressBuilder.append(", ")
                            }
                        }

                        // Each lookup adds at most one entry, because the geocoder call returns a
                        // single `Address`.
                        lastSuggestions.add(Suggestion(it, addressBuilder.toString()))

                        val adapter = ArrayAdapter<Suggestion>(this@AddLocationActivity, android.R.layout.simple_dropdown_item_1line, lastSuggestions)
                        findViewById<AutoCompleteTextView>(R.id.etext_search).setAdapter(adapter)
                        findViewById<AutoCompleteTextView>(R.id.etext_search).showDropDown()
                    }
                }
            }
        }
    }

    internal fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Stores the center, including null, before moving. With null the camera stays where it is.
     */
    internal fun invalidateMap(centerLocation: LatLng?, zoom: Float) {
        this.centerLocation = centerLocation
        centerLocation?.let {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(it, zoom))
        }
    }

    private fun invalidateMap(zoom: Float) {
        map.moveCamera(CameraUpdateFactory.zoomTo(zoom))
    }

    private fun invalidateMap(centerLocation: LatLng) {
        this.centerLocation = centerLocation
        map.moveCamera(CameraUpdateFactory.newLatLng(centerLocation))
    }

    /**
     * Recenters the seek bar range on `value`, from half to double. For example, 100 gives a range
     * of 50–200 at 100, and 15 gives 7–30 because `value / 2` is integer division.
     */
    private fun invalidateRadiusSeekBar(value: Int) {
        val seekBar = findViewById<TrackingSeekBar>(R.id.seekbar_radius)

        seekBar.minValue = Math.round((value / 2).toFloat())
        seekBar.max = value * 2
        seekBar.progressValue = value

        val valueTv = findViewById<TextView>(R.id.tv_radius_value)
        valueTv.text = getString(R.string.poi_label_radius_value, seekBar.progressValue)
    }

    /**
     * Converts the circle's pixel radius, scaled by the display's `xdpi`, into a physical length.
     * The meters-per-length ratio is then handed to the scale-to-zoom overload.
     */
    internal fun calculateZoom(pxRadius: Float, meterRadius: Double, latLng: LatLng): Float {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        return calculateZoom(meterRadius / (pxRadius * 0.0254 / metrics.xdpi), latLng)
    }

    /**
     * Solves the `calculateScale` formula for zoom. Since the scale halves with each zoom step,
     * the result is log2 of the latitude-dependent constant divided by the scale, minus 1. A
     * higher latitude lowers the cosine term and so the zoom.
     */
    private fun calculateZoom(scale: Double, latLng: LatLng): Float {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        val xdpi = (metrics.xdpi + metrics.ydpi) / 2

        return (Math.log(2.0 * Math.PI * Math.cos(latLng.latitude * Math.PI / 180) * 6378137.0 * xdpi / (0.0254 * scale * 256)) / Math.log(2.0)).toFloat() - 1
    }

    /**
     * Inverse of `calculateZoom`. It multiplies the scale at the current zoom by the circle's
     * physical length and rounds to whole meters for the seek bar.
     */
    private fun pixelsToMeters(pixels: Float, zoom: Float, latLng: LatLng): Int {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        return Math.round(calculateScale(zoom, latLng) * pixels * 0.0254 / dm.xdpi).toInt()
    }

    /**
     * Uses the average of `xdpi` and `ydpi`. The pixel-to-length steps in `calculateZoom` and
     * `pixelsToMeters` use `xdpi` alone.
     */
    private fun calculateScale(zoom: Float, latLng: LatLng): Double {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        val xdpi = (metrics.xdpi + metrics.ydpi) / 2

        return 2.0 * Math.PI * Math.cos(latLng.latitude * Math.PI / 180) * 6378137.0 * xdpi / (Math.pow(2.0, (zoom + 1).toDouble()) * 256 * 0.0254)
    }

    /**
     * Checks the name first, so an empty name is reported even when no center was set either.
     */
    private fun checkData(): Boolean {
        val nameEditText = findViewById<EditText>(R.id.etext_name)

        if (TextUtils.isEmpty(nameEditText.text)) {
            // TODO: show error inside TIL

            Toasty.error(this, R.string.toast_empty_location_name, Toast.LENGTH_SHORT).show()

            return false
        }

        if (centerLocation == null) {
            Toasty.error(this, R.string.toast_set_location, Toast.LENGTH_SHORT).show()

            return false
        }

        return true
    }

    /**
     * `toString` returns `name`, so the adapter shows it and the field receives exactly the string
     * `afterTextChanged` compares against.
     */
    inner class Suggestion(val address: Address, val name: String) {

        override fun toString(): String {
            return name
        }
    }

    /** NEW creates a place; EDIT updates the one passed in EXTRA_LOCATION. */
    private enum class Mode { NEW, EDIT }

    companion object {

        const val EXTRA_LOCATION = "EXTRA_LOCATION"

        private const val DEFAULT_RADIUS = 100.0

        private const val MIN_RADIUS = 15.0

        /**
         * Passing no location puts a null extra, which `onCreate` treats as NEW.
         */
        fun getActivityIntent(ctx: Context, location: PNLocation? = null): Intent {
            return Intent(ctx, AddLocationActivity::class.java).apply {
                putExtra(EXTRA_LOCATION, location)
            }
        }
    }
}
