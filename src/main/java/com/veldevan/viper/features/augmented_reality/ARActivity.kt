/*
 * Shows a camera preview with a transparent OpenGL compass drawn over it, pointing the user toward
 * a chosen LocationItem and showing or speaking the distance to it. onResume checks permissions,
 * and those checks start fused location updates and the camera preview. Each location fix goes
 * through updateCurrentLocation to updateUI, which stores the bearing and distance to the target,
 * passes the angle to the compass renderer and refreshes the text. VoiceMessagesRunnable shares
 * those stored values, orientationProvider and activityActive, and a main-thread Handler runs it
 * to speak direction and distance. onPause stops sensors, rendering, voice messages and location
 * updates, and onStop releases the camera.
 */
package com.veldevan.viper.features.augmented_reality

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.graphics.Point
import android.hardware.Camera
import android.hardware.SensorManager
import android.location.Location
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.veldevan.lizy.LizyManager
import com.veldevan.lizy.VoiceMessageGroup
import com.veldevan.lizy.VoiceMessagesManager
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsActivity
import com.veldevan.viper.features.augmented_reality.compass.CompassRenderer
import com.veldevan.viper.features.augmented_reality.representation.GyroscopeAndRotationSensorProvider
import com.veldevan.viper.features.augmented_reality.representation.SensorProvider
import com.veldevan.viper.features.location.LocationItem
import com.veldevan.viper.utils.PrefUtil
import com.veldevan.viper.utils.setupStatusBar

import es.dmoral.toasty.Toasty

import java.util.concurrent.TimeUnit

import timber.log.Timber

@Suppress("DEPRECATION")
class ARActivity : AbsActivity(), LocationListener {

  companion object {

    /**
     * Request code sent by checkPermissions and matched in onRequestPermissionsResult.
     */
    private const val PERMISSION_REQUEST_INITIAL = 3

    /**
     * Extra keys written by getActivityIntent and read back in onCreate.
     */
    private const val EXTRA_SELECTED_LOCATION_ITEM_ID = "EXTRA_LOCATION_ITEM_ID"
    private const val EXTRA_LOCATION_ITEMS = "EXTRA_LOCATION_ITEMS"

    // Distance in meters to target, when we consider a user to be close enough.
    internal const val YOU_ARE_CLOSE_DISTANCE_METERS = 20

    // How often do we play a voice message with location and direction to car.
    internal val VOICE_MESSAGES_UPDATE_INTERVAL = TimeUnit.SECONDS.toMillis(20)

    /**
     * Builds the launch intent; the id picks the first target, and onCreate uses the first list
     * entry when no item has that id.
     */
    fun getActivityIntent(ctx: Context, locationsItemId: String,
                          locationItemsList: ArrayList<LocationItem>): Intent {
      val intent = Intent(ctx, ARActivity::class.java)
      intent.putExtra(EXTRA_SELECTED_LOCATION_ITEM_ID, locationsItemId)
      intent.putParcelableArrayListExtra(EXTRA_LOCATION_ITEMS, locationItemsList)
      return intent
    }

    /**
     * Formats the on-screen distance as whole kilometres plus the rounded leftover metres, or
     * rounded metres below 1 km; for example 1234.5 m gives 1 km and "1 km 235 m", while 850.4 m
     * gives "850 m".
     */
    private fun getFormattedDistanceText(distanceMeters: Float): String {
      val meters = 1000f
      val kilometers = (distanceMeters / meters).toInt()
      return if (kilometers > 0) {
        "$kilometers km ${Math.round(distanceMeters % meters)} m"
      } else {
        "${Math.round(distanceMeters)} m"
      }
    }

    // TODO not internationalized
    internal fun getFormattedDistanceTextForVoice(distanceMeters: Float): String {
      // The spoken form keeps one decimal of kilometres by truncating rather than rounding: 1234.5
      // m leaves 234 m, 234 / 100 = 2, so "1.2 km"; below 1 km it matches the on-screen text.
      val meters = 1000f
      val kilometers = (distanceMeters / meters).toInt()
      return if (kilometers > 0) {
        "$kilometers.${(distanceMeters % meters).toInt() / 100} km"
      } else {
        "${Math.round(distanceMeters)} m"
      }
    }
  }

  /**
   * Created lazily and reused across pauses; initCameraPreview attaches it to cameraContainer
   * again each time.
   */
  private val arCamera: ARCamera by lazy { ARCamera(this) }
  /**
   * The opened Camera, null until initCamera opens one and null again after releaseCamera.
   */
  private var camera: Camera? = null

  private lateinit var compassRenderer: CompassRenderer
  /**
   * Must be set in onCreate before onResume calls start(); VoiceMessagesRunnable reads Euler
   * angles from it.
   */
  internal lateinit var orientationProvider: SensorProvider

  private var cameraContainer: ViewGroup? = null
  private var glSurfaceView: GLSurfaceView? = null
  private var itemSelectionButton: TextView? = null
  private var infoButton: View? = null
  private var upButton: View? = null
  private var distanceInfoTextView: TextView? = null
  private var locationInfoTextView: TextView? = null

  /**
   * Guards startVoiceMessages so the runnable is posted only once until stopVoiceMessages clears
   * the flag.
   */
  private var voiceMessagesStarted = false
  private var volumeButton: VolumeButton? = null

  private var fusedLocationProviderClient: FusedLocationProviderClient? = null
  /**
   * Latest fix, kept so that picking another item in the popup can recompute the UI without
   * waiting for the next update.
   */
  private var lastKnownLocation: Location? = null
  /**
   * Target coordinates of the selected item; updateUI reads index 0 as longitude and index 1 as
   * latitude.
   */
  private var selectedItemPosition: DoubleArray? = null
  private lateinit var locationItemsList: ArrayList<LocationItem>

  /**
   * Asks for high-accuracy fixes about once a second, sent only after at least 1 m of movement.
   */
  private val locationRequest: LocationRequest = LocationRequest()
      .setInterval(TimeUnit.SECONDS.toMillis(1)).setFastestInterval(TimeUnit.SECONDS.toMillis(1))
      .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setSmallestDisplacement(1f)

  /**
   * Built with the no-argument constructor while the activity is created, so it posts to the main
   * thread's looper; VoiceMessagesRunnable reposts itself through it.
   */
  internal val voiceMessagesHandler = Handler()
  private val voiceMessagesRunnable = VoiceMessagesRunnable(this)
  /**
   * True between onResume and onPause; VoiceMessagesRunnable stops rescheduling itself once this
   * is false.
   */
  internal var activityActive: Boolean = false
  /**
   * Lets checkPermissions ask at most once per activity instance, so a denial does not bring up a
   * new dialog on every resume.
   */
  private var permissionsRequested = false

  /**
   * Receives fused location updates; only the most recent location in each result is used.
   */
  private var locationCallback: LocationCallback = object : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
      super.onLocationResult(locationResult)
      locationResult.lastLocation?.apply { updateCurrentLocation(this) }
    }
  }

  /**
   * Both stay 0 until the first fix reaches updateUI, and startVoiceMessages treats 0 as not yet
   * known.
   */
  internal var currentLocationBearingToTarget: Float = 0.toFloat()
  internal var currentLocationDistanceToTarget: Float = 0.toFloat()

  /**
   * Binds the views, picks the target from the intent extras and connects the orientation provider
   * to the compass renderer before onResume uses them.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_ar)
    setupStatusBar()

    cameraContainer = findViewById<ViewGroup>(R.id.camera_container)
    glSurfaceView = findViewById<GLSurfaceView>(R.id.compass_overlay)
    itemSelectionButton = findViewById<TextView>(R.id.ar_item_selection_button)
    distanceInfoTextView = findViewById<TextView>(R.id.distance_info_text)
    locationInfoTextView = findViewById<TextView>(R.id.location_info_text)
    infoButton = findViewById<View>(R.id.info_button)
    infoButton?.setOnClickListener { setupInfoText() }
    volumeButton = findViewById<VolumeButton>(R.id.volume_button)
    upButton = findViewById<View>(R.id.up_button)
    upButton?.setOnClickListener { onBackPressed() }
    setupVolumeButton()

    intent?.apply {
      val locationItemId = getStringExtra(EXTRA_SELECTED_LOCATION_ITEM_ID)
      locationItemsList =
          getParcelableArrayListExtra(EXTRA_LOCATION_ITEMS) ?: ArrayList()
      // When no item matches the id, the first list entry becomes the target.
      val selectedLocation = locationItemsList.find { it.id == locationItemId } ?: locationItemsList[0]
      itemSelectionButton?.text = selectedLocation.itemName
      locationInfoTextView?.text = selectedLocation.address
      selectedItemPosition = selectedLocation.position
    }

    itemSelectionButton?.setOnClickListener { onShowPopup(findViewById(android.R.id.content)) }

    val sm = getSystemService(Context.SENSOR_SERVICE) as SensorManager
    orientationProvider = GyroscopeAndRotationSensorProvider(sm)
    compassRenderer = CompassRenderer(this, orientationProvider)
    // An RGBA 8888 config with a 16-bit depth buffer, a transparent surface format and Z-order on
    // top let the compass draw over the camera preview beneath it.
    glSurfaceView?.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
    glSurfaceView?.holder?.setFormat(PixelFormat.TRANSPARENT)
    glSurfaceView?.setZOrderOnTop(true)
    glSurfaceView?.setRenderer(compassRenderer)

    // Only creates the client; updates start later in checkPermissions or
    // onRequestPermissionsResult.
    setupLocationClient()
  }

  override fun onResume() {
    super.onResume()
    activityActive = true

    orientationProvider.start()
    glSurfaceView?.onResume()
    // Does nothing before the first fix, because bearing and distance are still 0.
    startVoiceMessages()

    // Runs on every resume because onStop released the camera; when permissions are already held,
    // this restarts location updates and the preview.
    checkPermissions()
  }

  override fun onPause() {
    super.onPause()
    activityActive = false

    orientationProvider.stop()
    glSurfaceView?.onPause()
    stopVoiceMessages()
    stopLocationUpdates()
  }

  override fun onStop() {
    super.onStop()
    // The camera is released here and not in onPause, so it stays open while the activity is only
    // paused.
    releaseCamera()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                          grantResults: IntArray) {
    // Each permission in the result is handled on its own: a granted camera permission opens the
    // preview, a granted location permission starts updates, and any other permission goes to the
    // superclass.
    when (requestCode) {
      PERMISSION_REQUEST_INITIAL -> {
        for (i in permissions.indices) {
          when (permissions[i]) {
            Manifest.permission.CAMERA -> if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
              initCameraPreview()
            }
            Manifest.permission.ACCESS_FINE_LOCATION -> if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
              setupLocationClient()
              startLocationUpdates()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
          }
        }
      }
    }
  }

  private fun setupLocationClient() {
    if (fusedLocationProviderClient == null) {
      fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
    }
  }

  private fun checkPermissions() {
    val permissions = arrayListOf<String>()

    // Each permission already held is acted on at once; only the missing ones are collected into a
    // single request.
    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION)
    } else {
      setupLocationClient()
      startLocationUpdates()
    }

    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      permissions.add(android.Manifest.permission.CAMERA)
    } else {
      initCameraPreview()
    }

    if (!permissions.isEmpty() && !permissionsRequested) {
      permissionsRequested = true
      ActivityCompat.requestPermissions(this, permissions.toTypedArray(), PERMISSION_REQUEST_INITIAL)
    }
  }

  /**
   * LocationListener and LocationCallback can be used in favor of each other.
   */
  override fun onLocationChanged(location: Location) {
    updateCurrentLocation(location)
  }

  private fun startLocationUpdates() {
    if (ContextCompat.checkSelfPermission(this,
            android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      // Updates arrive on the calling thread's looper; if there is none, no updates are requested
      // and only an error is logged.
      val looper = Looper.myLooper()
      if (looper != null) {
        fusedLocationProviderClient?.requestLocationUpdates(locationRequest, locationCallback, looper)
      } else Timber.e("startLocationUpdates: looper = null")
    }
  }

  private fun stopLocationUpdates() {
    // Does nothing when the client was never created.
    fusedLocationProviderClient?.removeLocationUpdates(locationCallback)
  }

  private fun initCameraPreview() {
    // Releasing first and clearing the container stops repeated resumes from adding a second
    // preview view.
    releaseCamera()
    arCamera.keepScreenOn = true
    cameraContainer?.removeAllViews()
    cameraContainer?.addView(arCamera)
    initCamera()
  }

  private fun initCamera() {
    // Camera.open() opens the first back-facing camera; it is called only when the device reports
    // at least one camera.
    if (Camera.getNumberOfCameras() > 0) {
      camera = Camera.open()
      arCamera.setCamera(camera)
    }
  }

  private fun releaseCamera() {
    // Detaches the Camera from the preview and removes the preview view; initCameraPreview
    // attaches both again.
    arCamera.setCamera(null)
    cameraContainer?.removeAllViews()
    camera = null
  }

  private fun updateCurrentLocation(location: Location) {
    // Stores the fix and refreshes the compass and text, then tries to start voice messages now
    // that bearing and distance are set.
    lastKnownLocation = location
    updateUI(location)
    startVoiceMessages()
  }

  private fun updateUI(location: Location) {
    // With no selected position, the target falls back to latitude and longitude 0.0.
    val currentTarget = Location("ARActivity")
    currentTarget.latitude = selectedItemPosition?.get(1) ?: 0.0
    currentTarget.longitude = selectedItemPosition?.get(0) ?: 0.0

    // bearingTo gives degrees from north in -180..180; adding 360 before passing the angle to the
    // renderer keeps it positive, so -90 becomes 270.
    currentLocationBearingToTarget = location.bearingTo(currentTarget)
    compassRenderer.setObjectAngle(currentLocationBearingToTarget + 360)

    currentLocationDistanceToTarget = location.distanceTo(currentTarget)

    // Above 20 m the formatted distance and the direction arrow are shown; at 20 m or closer the
    // "you are close" text replaces the distance and the arrow is hidden.
    if (currentLocationDistanceToTarget > YOU_ARE_CLOSE_DISTANCE_METERS) {
      distanceInfoTextView?.text = getFormattedDistanceText(currentLocationDistanceToTarget)
      compassRenderer.setDirectionArrowEnabled(true)
    } else {
      distanceInfoTextView?.text = getString(R.string.you_are_close)
      compassRenderer.setDirectionArrowEnabled(false)
    }
  }

  private fun setupInfoText() {
    // Toggles between distance and address; the two views always get opposite visibility.
    val showInfo = distanceInfoTextView?.visibility == View.VISIBLE
    distanceInfoTextView?.visibility = if (showInfo) View.GONE else View.VISIBLE
    locationInfoTextView?.visibility = if (showInfo) View.VISIBLE else View.GONE
  }

  /**
   * Called by PopupItemsListAdapter when an item is tapped.
   */
  interface PopupItemClickListener {
    fun onItemClicked(locationItem: LocationItem)
  }

  @SuppressLint("InflateParams")
  private fun onShowPopup(v: View) {
    // Inflate the popup layout
    val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val layout = layoutInflater.inflate(R.layout.ar_popup, FrameLayout(this), false)

    val commentsListView = layout.findViewById<ListView>(R.id.commentsListView)

    val size = Point()
    windowManager.defaultDisplay.getSize(size)

    // Popup dimensions in pixels
    val marginTop = resources.getDimensionPixelSize(R.dimen.popup_margin_top)
    val itemHeight = resources.getDimensionPixelSize(R.dimen.popup_list_item_height)
    val currentItemMarginTop = resources.getDimensionPixelSize(R.dimen.popup_list_margin_top)
    val currentItemMarginBottom = resources.getDimensionPixelSize(R.dimen.popup_list_margin_bottom)
    // The popup grows with the list up to four rows.
    val listItemTypeCount = 4

    val popupWidth = size.x / 2
    // Height is capped at four rows plus margins; for example with itemHeight 48, top margin 8,
    // bottom margin 4 and six items: 4 * 48 + 8 + 4 * 4 = 216 px. The width is half the screen.
    val popupHeight = Math.min(listItemTypeCount, locationItemsList.size) * itemHeight + currentItemMarginTop + currentItemMarginBottom * listItemTypeCount

    // this makes all other ui elements unclickable while popup is showing except for the ones on popup itself
    val popWindow = PopupWindow(layout, popupWidth, popupHeight, true)

    val listener = object : PopupItemClickListener {
      override fun onItemClicked(locationItem: LocationItem) {
        // Changing the target updates the button and the address and, if a fix is already known,
        // recomputes bearing and distance at once.
        selectedItemPosition = locationItem.position
        itemSelectionButton?.text = locationItem.itemName
        locationInfoTextView?.text = locationItem.address
        lastKnownLocation?.apply { updateUI(this) }
        popWindow.dismiss()
      }
    }

    commentsListView?.let {
      val popupItemsListAdapter = PopupItemsListAdapter(listener)
      popupItemsListAdapter.setData(locationItemsList)
      it.adapter = popupItemsListAdapter
    }

    popWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ar_popup_bg))
    popWindow.isOutsideTouchable = true
    popWindow.animationStyle = R.style.PopupAnimation

    // The button shows an up arrow while the popup is open and a down arrow once it is dismissed,
    // however it is dismissed.
    popWindow.setOnDismissListener {
      itemSelectionButton?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_white_36dp, 0, 0, 0)
    }

    popWindow.showAtLocation(v, Gravity.TOP, 0, marginTop)
    itemSelectionButton?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_up_white_36dp, 0, 0, 0)
  }

  private fun setupVolumeButton() {
    // The app-wide speech setting overrides the FIND_MY_CAR voice setting: if speech is off, the
    // button is DISABLED whatever the group setting is.
    val speechToTextEnabled = PreferenceManager.getDefaultSharedPreferences(this)
        .getBoolean("SpeechToTextEnabled", true)
    val voiceEnabled =
        VoiceMessagesManager.isVoiceMessagesGroupEnabled(this, VoiceMessageGroup.FIND_MY_CAR)

    volumeButton?.setState(
        when {
          !speechToTextEnabled -> VolumeButton.State.DISABLED
          voiceEnabled -> VolumeButton.State.VOLUME_ON
          else -> VolumeButton.State.VOLUME_OFF
        })

    volumeButton?.clickListener = object : VolumeButton.OnVoiceButtonClickListener {
      override fun onClicked(newState: VolumeButton.State) {
        // The new state is saved under the FIND_MY_CAR preference key, so setupVolumeButton
        // restores it next time.
        when (newState) {
          // Turning on voice messages.
          VolumeButton.State.VOLUME_ON -> {
            startVoiceMessages()
            PrefUtil.setBoolean(VoiceMessageGroup.FIND_MY_CAR.preferenceKey, true)
          }
          // Turning off voice messages.
          VolumeButton.State.VOLUME_OFF -> {
            stopVoiceMessages()
            // Stopping the handler only cancels future messages, so playback already in progress
            // is stopped here as well.
            LizyManager.getInstance(this@ARActivity).stopPlayback()
            PrefUtil.setBoolean(VoiceMessageGroup.FIND_MY_CAR.preferenceKey, false)
          }
          // Speech to text in app settings disabled.
          VolumeButton.State.DISABLED -> Toasty.warning(this@ARActivity, getString(R.string.voice_control_disabled), Toast.LENGTH_SHORT).show()
        }
      }
    }
  }

  private fun startVoiceMessages() {
    // Starts only once, and only after a fix has set a nonzero distance and bearing; posting with
    // no delay speaks the first message at once.
    if (!voiceMessagesStarted && currentLocationDistanceToTarget != 0f && currentLocationBearingToTarget != 0f) {
      voiceMessagesStarted = true
      voiceMessagesHandler.postDelayed(voiceMessagesRunnable, 0)
    }
  }

  private fun stopVoiceMessages() {
    // Removes any pending post so the runnable does not fire after a pause.
    voiceMessagesHandler.removeCallbacks(voiceMessagesRunnable)
    voiceMessagesStarted = false
  }
}
