/*
 * Shows a map fragment with one marker per location item, a search list for jumping to an item, a
 * layers panel for the map type or the AR screen, and a per-marker options menu for AR or external
 * navigation. The flow runs onCreate (location client and presenter), then onViewCreated (async
 * map setup), then initMap and startLocationsLoading once permission is granted, then the
 * presenter's onLocationItemsLoaded callback redraws markers and fills the search adapter. Device
 * location updates only toggle the my-location button. The clickable overlay, googleMap and
 * locationItems are shared by the search, layers and options-menu modes, and opening one mode
 * closes the others.
 */
package com.veldevan.viper.features.location

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceError
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.augmented_reality.ARActivity
import com.veldevan.viper.features.location.LocationItem.Type.MY_CAR
import com.veldevan.viper.features.location.LocationItem.Type.SHARED_CAR
import com.veldevan.viper.utils.ColorHelper
import com.veldevan.viper.utils.HardwareChecker
import com.veldevan.viper.utils.PermissionUtil

import es.dmoral.toasty.Toasty

import timber.log.Timber

/**
 * Serves as the presenter's view, a location listener and the click target for search suggestions,
 * so callbacks reach it from three sources.
 */
class LocationFragment : Fragment(), LocationListener, LocationScreenContract.View, SearchListClickListener {

    /**
     * Created and subscribed in onCreate, before any view exists; view fields are still null then,
     * so the safe calls below make early view updates do nothing.
     */
    private var presenter: LocationScreenContract.Presenter? = null
    /**
     * Set in the getMapAsync callback and cleared in onDestroyView; the null checks make every map
     * action a no-op before the map is ready or after the view is gone, and onStart treats
     * non-null as the sign that the map exists.
     */
    private var googleMap: GoogleMap? = null

    private var layersButton: View? = null
    private var layersView: View? = null
    private var mapLayerView: View? = null
    private var satelliteLayerView: View? = null
    private var arLayerView: View? = null
    private var progressBar: View? = null  // main loading indicator
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    private var myLocationButton: View? = null
    private var clickableOverlay: View? = null
    /**
     * Holds the last list from the presenter; it stays null until the first load, and
     * openAugmentedRealityScreen refuses to open while it is null or empty.
     */
    private var locationItems: ArrayList<LocationItem>? = null
    /**
     * Built with this fragment as its click listener; setData refills it on each load and the
     * search view text drives its filter.
     */
    private val searchAdapter = SearchListAdapter(this)
    private var searchList: RecyclerView? = null
    private var searchView: SearchView? = null
    private var optionsMenu: View? = null
    private var optionsMenuAr: View? = null
    private var optionsMenuNavigation: View? = null
    private var optionsMenuCancel: View? = null
    private var buttonsContainer: View? = null
    /**
     * Asks for high accuracy updates every 5000 ms, but accepts them as often as every 1000 ms;
     * onStart and startLocationsLoading both use it.
     */
    private val mLocationRequest = LocationRequest.create().setInterval(5000).setFastestInterval(1000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)!!
    /**
     * Ignores the positions themselves; a result shows the my-location button, and availability
     * reporting false hides it.
     */
    private var locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            setControlsEnabled(true)
        }

        override fun onLocationAvailability(availability: LocationAvailability) {
            super.onLocationAvailability(availability)
            setControlsEnabled(availability.isLocationAvailable)
        }
    }

    /**
     * The client must exist before onStart or startLocationsLoading request updates, so it is
     * created here, ahead of any view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupLocationClient()
        presenter = LocationPresenter()
        presenter?.subscribe(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_location, container, false)
        view?.run {
            buttonsContainer = findViewById(R.id.buttons_container)

            findViewById<View?>(R.id.my_location_button).run {
                myLocationButton = this
                this?.setOnClickListener { onLocationButtonClick() }
            }

            findViewById<View?>(R.id.layers_button).run {
                layersButton = this
                this?.setOnClickListener { onLayersButtonClick() }
            }
            layersView = findViewById(R.id.layers_view)

            findViewById<View?>(R.id.map_layer).run {
                mapLayerView = this
                this?.setOnClickListener { onMapLayerSelected() }
            }
            findViewById<View?>(R.id.satellite_layer).run {
                satelliteLayerView = this
                this?.setOnClickListener { onSatelliteLayerSelected() }
            }
            findViewById<View?>(R.id.ar_layer).run {
                arLayerView = this
                this?.setOnClickListener { onArLayerSelected() }
            }

            progressBar = findViewById(com.veldevan.lifeDriveBLE.R.id.progress)

            // Covers the map while search, the layers panel or the options menu is active; a tap
            // closes whichever is open, and clearing search focus also hides the overlay through
            // the focus listener.
            findViewById<View?>(R.id.clickable_overlay).run {
                clickableOverlay = this
                this?.setOnClickListener {
                    if (layersView?.visibility == View.VISIBLE) {
                        hideLayersView()
                    }
                    if (optionsMenu?.visibility == View.VISIBLE) {
                        hideOptionsMenu()
                    }
                    searchView?.clearFocus()
                }
            }

            searchList = findViewById(R.id.recycler_view)
            searchView = findViewById(R.id.search_view)
            setupSearchFunctionality()

            // The AR and navigation buttons get their handlers per marker in showOptionsMenu; only
            // cancel is bound once here.
            optionsMenu = findViewById(R.id.options_menu)
            optionsMenuAr = findViewById(R.id.options_menu_ar)
            optionsMenuNavigation = findViewById(R.id.options_menu_navigation)
            optionsMenuCancel = findViewById<View?>(R.id.options_menu_cancel)?.apply {
                setOnClickListener { hideOptionsMenu() }
            }
        }
        return view
    }

    /**
     * The map fragment goes into the R.id.map container of this view, so setup has to wait until
     * the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMapAndLoadData()
    }

    /**
     * The map belongs to the destroyed view; clearing it makes the next onViewCreated build a
     * fresh map fragment instead of only reloading data.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        googleMap = null
    }

    /**
     * On the first start the map is not ready yet, so nothing happens here and
     * startLocationsLoading makes the first request; later starts resume updates only when the map
     * exists and permission is granted.
     */
    override fun onStart() {
        super.onStart()
        if (googleMap != null && ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationProviderClient?.requestLocationUpdates(mLocationRequest, locationCallback, Looper.getMainLooper())
        }
    }

    override fun onStop() {
        super.onStop()
        Timber.i("Location updates stopped")
        // Stopped on every onStop. They restart in onStart once the map exists, or through
        // startLocationsLoading.
        fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
    }

    /**
     * Connects the recycler list to the shared adapter and turns search view focus into the switch
     * for search mode.
     */
    private fun setupSearchFunctionality() {
        searchList?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = searchAdapter
        }

        searchView?.run {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Filters on every keystroke; returning false leaves the SearchView's default
                // handling in place.
                override fun onQueryTextChange(newText: String?): Boolean {
                    searchAdapter.filter.filter(newText)
                    return false
                }

                // Reports submit as handled so nothing further happens; the live filter has
                // already produced the results.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return true
                }
            })
            // Gaining focus enters search mode, with the full list shown and the overlay raised;
            // losing focus hides the list and the overlay.
            setOnQueryTextFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // show all items
                    searchAdapter.filter.filter("")
                    // enable search mode
                    clickableOverlay?.visibility = View.VISIBLE
                    // Closes the layers panel and the options menu so that only one overlay mode
                    // is active; hideOptionsMenu returns early by itself when the menu is already
                    // gone.
                    if (layersView?.visibility == View.VISIBLE) {
                        hideLayersView()
                    }
                    hideOptionsMenu()
                } else {
                    // Empties the visible suggestions; the data stays in the adapter for the next
                    // search.
                    searchAdapter.hideItems()
                    // disable search mode
                    clickableOverlay?.visibility = View.GONE
                }
            }
            // show search view, so the correct style is applied
            onActionViewExpanded()
            // but remove the focus so it cannot be started automatically
            clearFocus()
        }

        // Finds the text field inside the SearchView by its id to apply the custom font; if the
        // lookup fails, the safe call skips it.
        val searchSrcText = searchView?.findViewById<TextView>(R.id.search_src_text)
        val customFont = ResourcesCompat.getFont(requireActivity(), R.font.custom_regular)
        searchSrcText?.typeface = customFont

    }


    /**
     * Loads the map asynchronously and starts loading the location data once it is ready.
     */
    private fun setupMapAndLoadData() {
        Timber.i("setupMapAndLoadData start")
        // On the first view, or after onDestroyView, googleMap is null and a new
        // SupportMapFragment is attached; otherwise the map already exists and only the data is
        // reloaded.
        if (googleMap == null) {
            val mapFragment = SupportMapFragment()
            childFragmentManager.beginTransaction()
                    .replace(R.id.map, mapFragment)
                    .commit()
            // Once the map is ready, either asks for permission, in which case
            // onRequestPermissionsResult later calls initMap, or calls initMap straight away.
            mapFragment.getMapAsync { googleMap ->
                this.googleMap = googleMap
                if (this.googleMap != null) {
                    // Map is ready
                    if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestLocationPermission()
                    } else if (this.googleMap != null) {
                        initMap(googleMap)
                    }

                } else {
                    // Without a map nothing is loaded; the user only sees this error toast.
                    Toasty.error(requireContext(), R.string.toast_google_maps_not_available, Toasty.LENGTH_LONG).show()
                }
                Timber.i("setupMapAndLoadData end")
            }
        } else {
            startLocationsLoading()
        }
    }

    /**
     * Restores the map type saved under "MapType", defaulting to normal, and hides the built-in
     * controls because the fragment has its own buttons. Enabling the my-location layer needs the
     * permission, which every caller checks first.
     */
    private fun initMap(googleMap: GoogleMap) {
        googleMap.mapType = PreferenceManager.getDefaultSharedPreferences(context).getInt("MapType", GoogleMap.MAP_TYPE_NORMAL)
        googleMap.uiSettings?.run {
            isCompassEnabled = false
            isZoomControlsEnabled = false
            isMapToolbarEnabled = false
            isMyLocationButtonEnabled = false
        }
        googleMap.isMyLocationEnabled = true
        startLocationsLoading()
    }

    /**
     * Safe to call repeatedly; it creates the client only once.
     */
    private fun setupLocationClient() {
        if (fusedLocationProviderClient == null) {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        }
    }

    /**
     * Has the same effect as locationCallback: any fix makes the my-location button visible.
     */
    override fun onLocationChanged(location: Location) {
        setControlsEnabled(true)
    }

    /**
     * Fetches the cached last location. Without permission it requests it, and the listener is
     * never called; a failed task or no cached fix gives null; a null client does nothing.
     */
    private fun getCurrentLocation(listener: LastLocationListener) {
        if (fusedLocationProviderClient != null) {
            if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission()
            } else {
                fusedLocationProviderClient!!.lastLocation
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful && task.result != null) {
                                val location = task.result
                                listener.onLastLocationReceived(LatLng(location.latitude, location.longitude))
                            } else {
                                listener.onLastLocationReceived(null)
                            }
                        }
            }
        }
    }

    /**
     * Starts device updates when permission is granted, but loads items either way, since the
     * markers do not depend on the device position.
     */
    private fun startLocationsLoading() {
        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission()
        } else {
            Timber.i("Starting location updates")
            // Uses the looper of the calling thread; if there is none, no updates are requested
            // and only an error is logged.
            Looper.myLooper()?.also {
                fusedLocationProviderClient?.requestLocationUpdates(mLocationRequest, locationCallback, it)
            } ?: kotlin.run {
                Timber.e("startLocationsLoading: looper = null")
            }
        }

        presenter?.loadItemLocations()
    }

    /**
     * Requested through the fragment, so the result comes back to this fragment's
     * onRequestPermissionsResult under PERMISSION_REQUEST_LOCATION.
     */
    private fun requestLocationPermission() {
        requestPermissions(arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION), PERMISSION_REQUEST_LOCATION)
    }

    /**
     * On a grant, initMap runs if the map exists, and that also starts loading; on a denial the
     * button is hidden and items still load, just without device tracking. Other request codes go
     * to the superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_REQUEST_LOCATION -> {
                if (PermissionUtil.verifyPermissions(grantResults)) {
                    // All required permissions have been granted
                    if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        googleMap?.let {
                            initMap(it)
                        }
                    }
                } else {
                    // Permission request was denied
                    setControlsEnabled(false)
                    presenter?.loadItemLocations()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun onLayersButtonClick() {
        toggleLayersView()
    }

    /**
     * Zooms to the cached device position; when there is none, it shows an error toast instead.
     */
    private fun onLocationButtonClick() {
        getCurrentLocation(object : LocationFragment.LastLocationListener {
            override fun onLastLocationReceived(latLng: LatLng?) {
                if (latLng != null) {
                    zoomToLocation(latLng)
                } else {
                    Toasty.error(requireContext(), getString(R.string.could_not_locate_device_error), Toasty.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Closes the panel, switches the map, and saves the choice under "MapType" so that initMap
     * restores it next time.
     */
    private fun onMapLayerSelected() {
        toggleLayersView()
        googleMap?.run {
            mapType = GoogleMap.MAP_TYPE_NORMAL
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("MapType", GoogleMap.MAP_TYPE_NORMAL).apply()
        }
    }

    private fun onSatelliteLayerSelected() {
        toggleLayersView()
        googleMap?.run {
            mapType = GoogleMap.MAP_TYPE_SATELLITE
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("MapType", GoogleMap.MAP_TYPE_SATELLITE).apply()
        }
    }

    /**
     * Unlike the marker menu, this path opens AR for the vehicle that PortalApiClient reports as
     * selected, not for a tapped marker.
     */
    private fun onArLayerSelected() {
        toggleLayersView()
        val selectedLocationId = PortalApiClient.getSelectedVehicleId()
        openAugmentedRealityScreen(selectedLocationId)
    }

    /**
     * Controls only the my-location button, hiding it completely when location is unavailable.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        myLocationButton?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /**
     * Animates rather than jumps the camera; without a map it does nothing.
     */
    private fun zoomToLocation(coordinate: LatLng) {
        val zoomLevel = 13.0f  // 1: World, 5: Landmass/continent, 10: City, 15: Streets, 20: Buildings
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(coordinate, zoomLevel)
        googleMap?.animateCamera(cameraUpdate)
    }

    /**
     * Positions are stored as [longitude, latitude]: index 1 is read as latitude and index 0 as
     * longitude. Only both values exactly 0.0 count as no location; for example [0.0, 0.0] is
     * skipped but [0.0, 12.5] is still drawn.
     */
    private fun showLocationOnMap(locationItem: LocationItem) {
        // don't show marker, if there's no location
        if (locationItem.position[0] == 0.0 && locationItem.position[1] == 0.0) {
            return
        }

        // Own cars and shared cars get their own tinted icons; every other type falls back to the
        // offer icon with the asset colour.
        val type = locationItem.type
        val bitmap = when (type) {
            MY_CAR -> ColorHelper.tintedBitmap(MyApp.context, R.drawable.ic_my_vehicle, R.color.location_own_vehicle)
            SHARED_CAR -> ColorHelper.tintedBitmap(MyApp.context, R.drawable.ic_shared_vehicle, R.color.location_shared_vehicle)
            else -> ColorHelper.tintedBitmap(MyApp.context, R.drawable.ic_local_offer_white_48dp, R.color.location_asset)
        }

        val markerOptions = MarkerOptions()
                .position(LatLng(locationItem.position[1], locationItem.position[0]))
                .title(locationItem.itemName + " (" + locationItem.timeAddressUpdated + ")")
                .snippet(locationItem.address)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))

        val marker = googleMap?.addMarker(markerOptions)
        // The tag carries the item id so that showOptionsMenu can hand it to the AR screen.
        marker?.tag = locationItem.id
    }


    /**
     * Called on every load after the map is cleared, so the info window adapter and the marker
     * click handler are always set before markers appear.
     */
    private fun setupMarker() {
        googleMap?.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {

            // Returning null keeps the default window frame, which getInfoContents then fills.
            override fun getInfoWindow(marker: Marker): View? { // null: default window frame, filled by getInfoContents
                return null
            }

            // Inflates the custom layout; the LinearLayout parent only supplies layout params and
            // the view is not attached to it.
            override fun getInfoContents(marker: Marker): View? {
                val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val v = inflater.inflate(R.layout.location_marker_info, LinearLayout(activity!!), false)
                val title = v.findViewById<TextView>(R.id.title)
                val snippetText = v.findViewById<TextView>(R.id.snippet)

                title?.text = marker.title
                snippetText?.text = marker.snippet
                return v
            }
        })
        // Returning false keeps the default marker behaviour, with the info window and camera
        // move, alongside the options menu.
        googleMap?.setOnMarkerClickListener { marker ->
            showOptionsMenu(marker)
            false
        }
    }

    /**
     * Any state other than GONE counts as shown, so those states are hidden.
     */
    private fun toggleLayersView() {
        layersView?.run {
            if (visibility == View.GONE) {
                showLayersView()
            } else {
                hideLayersView()
            }
        }
    }

    /**
     * Slides the panel in while the buttons container's bottom margin animates from 0 up to
     * layers_view_height, for example from 0 to 120 px, which lifts the buttons above the panel.
     * The cast requires the container to sit in a RelativeLayout.
     */
    private fun showLayersView() {
        layersView?.visibility = View.VISIBLE
        clickableOverlay?.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.location_layers_show)
        layersView?.startAnimation(animation)

        val anim = ValueAnimator.ofInt(0, resources.getDimensionPixelSize(R.dimen.layers_view_height))
        anim.addUpdateListener {
            buttonsContainer?.layoutParams = (buttonsContainer?.layoutParams as RelativeLayout.LayoutParams).apply {
                bottomMargin = it.animatedValue as Int
            }
        }
        anim.start()
    }

    /**
     * The panel stays visible until the hide animation ends, then becomes GONE; the margin
     * animates back to 0, and the overlay is dropped at once.
     */
    private fun hideLayersView() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.location_layers_hide)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                layersView?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        layersView?.startAnimation(animation)

        val anim = ValueAnimator.ofInt(resources.getDimensionPixelSize(R.dimen.layers_view_height), 0)
        anim.addUpdateListener {
            buttonsContainer?.layoutParams = (buttonsContainer?.layoutParams as RelativeLayout.LayoutParams).apply {
                bottomMargin = it.animatedValue as Int
            }
        }
        anim.start()

        clickableOverlay?.visibility = View.GONE
    }

    /**
     * Returns while the menu is already open, so tapping a second marker keeps the first marker's
     * actions. The buttons fade from alpha 1 to 0, and both action handlers capture this marker.
     */
    private fun showOptionsMenu(marker: Marker) {
        if (optionsMenu != null && optionsMenu?.visibility == View.VISIBLE) {
            return
        }
        optionsMenu?.visibility = View.VISIBLE
        clickableOverlay?.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.location_layers_show)
        optionsMenu?.startAnimation(animation)

        val anim = ValueAnimator.ofFloat(1f, 0f)
        anim.addUpdateListener {
            buttonsContainer?.alpha = it.animatedValue as Float
        }
        anim.start()

        optionsMenuAr?.setOnClickListener {
            hideOptionsMenu()

            // Reads back the item id that showLocationOnMap stored in the tag.
            openAugmentedRealityScreen(marker.tag as String)
        }
        optionsMenuNavigation?.setOnClickListener {
            hideOptionsMenu()

            // Navigates to the marker's own coordinates, not to the item list.
            openNavigation(marker.position.latitude, marker.position.longitude)
        }

    }

    /**
     * Returns when the menu is already gone; otherwise it clears the marker-bound handlers before
     * animating out, so a late tap on the menu does nothing.
     */
    private fun hideOptionsMenu() {
        if (optionsMenu != null && optionsMenu?.visibility == View.GONE) {
            return
        }
        // drop the actions bound to the last selected marker
        optionsMenuAr?.setOnClickListener { }
        optionsMenuNavigation?.setOnClickListener { }

        val animation = AnimationUtils.loadAnimation(context, R.anim.location_layers_hide)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                optionsMenu?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        optionsMenu?.startAnimation(animation)

        // Fades the buttons back from alpha 0 to 1, reversing showOptionsMenu.
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.addUpdateListener {
            buttonsContainer?.alpha = it.animatedValue as Float
        }
        anim.start()

        clickableOverlay?.visibility = View.GONE
    }

    /**
     * Needs a gyroscope and a non-empty item list, and otherwise shows a toast. When both are
     * present, the AR activity starts 250 ms later with the chosen id and the whole list; the list
     * is read again when the delay ends.
     */
    private fun openAugmentedRealityScreen(locationItemId: String) {
        if (!HardwareChecker.isGyroscopeAvailable(requireContext())) {
            Toasty.error(requireContext(), getString(R.string.no_gyroscope), Toasty.LENGTH_LONG).show()
        } else if (locationItems == null || locationItems!!.isEmpty()) {
            Toasty.error(requireContext(), getString(R.string.no_items_to_navigate), Toasty.LENGTH_SHORT).show()
        } else {
            // open the AR screen after a short delay
            val handler = Handler()
            handler.postDelayed({
                locationItems?.let {
                    val activityIntent = ARActivity.getActivityIntent(requireContext(), locationItemId, it)
                    startActivity(activityIntent)
                }
            }, 250)
        }
    }

    /**
     * Builds a geo URI with a 0,0 center and the coordinates as the query, for example
     * "geo:0,0?q=52.1,4.3", and hands it to whatever app handles ACTION_VIEW for it.
     */
    private fun openNavigation(latitude: Double, longitude: Double) {
        val navigation = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=$latitude,$longitude"))
        navigation.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(navigation)
    }

    /**
     * Reports true when the fragment has no activity or its activity is finishing.
     */
    override fun isClosing(): Boolean {
        return activity == null || requireActivity().isFinishing
    }

    /**
     * Only the shared progress view follows the presenter's loading state.
     */
    override fun onLoadingStatusChange(inProgress: Boolean) {
        progressBar?.visibility = if (inProgress) View.VISIBLE else View.GONE
    }

    /**
     * Removes every marker before showing the error, so the map never shows stale items next to a
     * failed load.
     */
    override fun onNetworkError(error: ServiceError?) {
        googleMap?.clear()
        Toasty.error(requireContext(), ServiceError.getErrorMessage(error), Toasty.LENGTH_LONG).show()
    }

    /**
     * Redraws everything on each load: it clears the map, sets the adapter and click handler
     * again, adds one marker per item, and refills the search data. It then zooms to the first
     * item whose id equals the selected vehicle id, if there is one.
     */
    override fun onLocationItemsLoaded(locationsList: ArrayList<LocationItem>) {
        locationItems = locationsList
        googleMap?.clear()
        setupMarker()
        locationItems?.let {
            for (locationItem in it) {
                showLocationOnMap(locationItem)
            }
            searchAdapter.setData(it)
        }
        locationsList.find { it.id == PortalApiClient.getSelectedVehicleId() }?.let {
            zoomToLocation(LatLng(it.position[1], it.position[0]))
        }
    }

    /**
     * Dropping focus ends search mode through the focus listener; an item whose latitude and
     * longitude are both 0.0 gets an error toast instead of a zoom.
     */
    override fun onSuggestionClicked(item: LocationItem) {
        searchView?.clearFocus()

        val latitude = item.position[1]
        val longitude = item.position[0]
        if (latitude == 0.0 && longitude == 0.0) {
            Toasty.error(requireContext(), R.string.toast_no_unit_location_found, Toasty.LENGTH_LONG).show()
        } else {
            val latLng = LatLng(latitude, longitude)
            zoomToLocation(latLng)
        }
    }

    /**
     * Request code 1 marks the fine-location request that onRequestPermissionsResult matches.
     */
    private companion object {
        @Deprecated(message = "")
        private const val PERMISSION_REQUEST_LOCATION = 1
    }

    /**
     * Result of getCurrentLocation; null means no cached device position was available.
     */
    interface LastLocationListener {
        fun onLastLocationReceived(latLng: LatLng?)
    }
}
