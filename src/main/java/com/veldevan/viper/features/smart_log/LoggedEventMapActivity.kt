/*
 * Shows one logged event as a single marker on a Google map. open packs the event's text, latitude
 * and longitude into the launching Intent under the companion keys. onCreate reads them back to
 * set the screen title. Once the map fragment delivers its map asynchronously, it places a titled
 * marker and centers the camera on it.
 */
package com.veldevan.viper.features.smart_log

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.veldevan.log.SLEvent
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseActivity
import com.veldevan.viper.utils.setupStatusBar

class LoggedEventMapActivity : BaseActivity() {
    companion object {
        private const val KEY_LAT = "KEY_LAT"
        private const val KEY_LON = "KEY_LON"
        private const val KEY_TITLE = "KEY_TITLE"

        /**
         * Only the text and coordinates travel in the Intent; the SLEvent object itself is not
         * passed.
         */
        fun open(context: Context, event: SLEvent) {
            context.startActivity(
                Intent(context, LoggedEventMapActivity::class.java)
                    .putExtra(KEY_TITLE, event.text)
                    .putExtra(KEY_LAT, event.lat)
                    .putExtra(KEY_LON, event.lon)
            )

        }
    }

    override val contentLayout: Int = R.layout.activity_logged_event_map
    override val showTopBgImage: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()

        title = intent.getStringExtra(KEY_TITLE)

        // The safe cast leaves mapFragment null if R.id.map is not a SupportMapFragment, and then
        // no marker or camera move happens.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment
        mapFragment?.getMapAsync { googleMap ->
            val location = LatLng(intent.getDoubleExtra(KEY_LAT, 0.toDouble()), intent.getDoubleExtra(KEY_LON, 0.toDouble()))
            // The fallback text applies only to the marker when KEY_TITLE is absent; the window
            // title set above gets no such fallback.
            googleMap.addMarker(MarkerOptions().position(location).title(intent.getStringExtra(KEY_TITLE) ?: "Something happened here!"))
            // Zoom level 15 is applied in one step, without animation.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15f))
        }
    }
}
