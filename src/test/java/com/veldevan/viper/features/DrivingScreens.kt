package com.veldevan.viper.features

import android.app.Activity
import android.Manifest
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zze
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonArray
import com.veldevan.host.AppTest
import com.veldevan.mhub.interaction.CCHelper
import com.veldevan.portalapiclient.interaction.CCFrameworkService
import com.veldevan.viper.features.poi.geofencing.GeofenceIntentService
import com.veldevan.viper.utils.LocationUtil
import com.google.android.gms.tasks.Tasks
import com.veldevan.viper.R
import java.lang.reflect.Proxy
import sun.misc.Unsafe
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** What the tests of jobs 18-29 share: taps on lists and pickers, and the host's part of maps, location and geofencing. */
abstract class DrivingScreens : AppTest() {


    /** The row of [list] that shows [text], once it is there. */
    protected fun row(list: RecyclerView, text: String): View = waitFor("a row with $text") {
        (0 until list.childCount).map(list::getChildAt).firstOrNull { v -> texts(v).any { text in it } }
    }

    protected fun tap(view: View) = view.performClick().also { idle() }

    /** Back on [to] once [screen] has finished, with the result it set, as Android returns it. */
    protected fun returnFrom(screen: Activity, to: Activity) {
        waitUntil("${screen.javaClass.simpleName} to finish") { screen.isFinishing }
        shadowOf(to).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    /** The text of the last toast shown. */
    protected fun toast(): List<String> = texts(ShadowToast.getLatestToast().view!!)

    /** Picks the period [title] in the picker of the screen shown in [activity]. */
    protected fun pickPeriod(activity: Activity, title: String) {
        tap(activity.findViewById(R.id.picker))
        tap(row(activity.findViewById(R.id.bodyPart), title))
    }

    /** The calls the app made on the maps of the host's part, each with its arguments: "addMarker", "newLatLngZoom", ... */
    private val mapLog = mutableListOf<Pair<String, Array<Any?>>>()

    protected fun <T> mapCalls(name: String): List<T> = mapLog.filter { it.first == name }.map { @Suppress("UNCHECKED_CAST") (it.second[0] as T) }

    /** Play services' side of a map (this host has none): answers every call, recording it, as a map that shows [camera] would. */
    private fun <T> playServices(type: Class<T>, camera: CameraPosition): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
        mapLog += m.name to (args ?: emptyArray())
        when (m.returnType) {
            CameraPosition::class.java -> camera
            IObjectWrapper::class.java -> ObjectWrapper.wrap(Any())
            java.lang.Boolean.TYPE -> false
            java.lang.Float.TYPE -> 21f
            java.lang.Integer.TYPE -> 0
            else -> if (m.returnType.isInterface) playServices(m.returnType, camera) else null
        }
    })

    /** The host's part of Google Maps: each map that [activity] waits for gets ready, showing [camera]. */
    protected fun mapsReady(activity: FragmentActivity, camera: CameraPosition = CameraPosition.fromLatLngZoom(LatLng(55.68, 12.57), 12f)) {
        CameraUpdateFactory.zza(playServices(ICameraUpdateFactoryDelegate::class.java, camera))
        BitmapDescriptorFactory.zza(playServices(zze::class.java, camera))
        fun maps(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it).filterIsInstance<SupportMapFragment>() + maps(it.childFragmentManager) }
        for (map in maps(activity.supportFragmentManager)) {
            val lifecycle = SupportMapFragment::class.java.declaredFields.first { it.type.name.endsWith("\$zzb") }.apply { isAccessible = true }.get(map)
            @Suppress("UNCHECKED_CAST")
            val waiting = lifecycle.javaClass.declaredFields.first { it.type == List::class.java }.apply { isAccessible = true }.get(lifecycle) as MutableList<OnMapReadyCallback>
            val googleMap = GoogleMap(playServices(IGoogleMapDelegate::class.java, camera))
            waiting.toList().also { waiting.clear() }.forEach { it.onMapReady(googleMap) }
        }
        idle()
    }

    /**
     * The host's part of geofencing: Play services tells GeofenceIntentService that the phone entered the place
     * [id] [name] (a 150 m circle around [lat], [lon]) at its northern edge, or reports [error]. Android hands the
     * app's framework service to the app's helper that bound it (Robolectric hands none).
     */
    protected fun enterPlace(id: Int, name: String, lat: Double, lon: Double, error: Int = -1) {
        val framework = Intent(app, CCFrameworkService::class.java)
        val binder = Robolectric.buildService(CCFrameworkService::class.java, framework).create().get().onBind(framework)
        shadowOf(app).boundServiceConnections.filter { it.javaClass.enclosingClass == CCHelper::class.java }.forEach { it.onServiceConnected(framework.component, binder) }
        val place = Geofence.Builder().setRequestId("$id==$lat==$lon==150.0==$name").setCircularRegion(lat, lon, 150f)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).setExpirationDuration(Geofence.NEVER_EXPIRE).build()
        val event = Intent(app, GeofenceIntentService::class.java).putExtra("gms_error_code", error)
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(SafeParcelableSerializer.serializeToBytes(place as SafeParcelable)))
            .putExtra("com.google.android.location.intent.extra.triggering_location", Location("fused").apply { latitude = lat + 0.0013; longitude = lon })
        Robolectric.buildIntentService(GeofenceIntentService::class.java, event).create().handleIntent()
        idle()
    }

    /** Before signing in: the user granted the location and motion permissions that SmartDrive asks for. */
    protected fun grantSmartDrivePermissions() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION)

    /** The host's part of the phone's location: Play services' fused provider knows the phone at [lat], [lon]. */
    protected fun phoneAt(lat: Double, lon: Double) {
        val fused = object : FusedLocationProviderClient(app) {
            override fun getLastLocation() = Tasks.forResult(Location("fused").apply { latitude = lat; longitude = lon })
        }
        val client = LocationUtil.javaClass.getDeclaredField("client")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        unsafe.putObject(unsafe.staticFieldBase(client), unsafe.staticFieldOffset(client), fused)
    }

    /** The screen the main shell shows. */
    protected fun screen(main: FragmentActivity): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** What the stand-in holds in its collection [name]. */
    protected fun held(name: String): JsonArray = standIn.held().getAsJsonArray(name) ?: JsonArray()
}
