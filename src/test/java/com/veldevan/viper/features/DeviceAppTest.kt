package com.veldevan.viper.features

import android.Manifest
import android.app.Activity
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.host.AppTest
import com.veldevan.mhub.interaction.CCHelper
import com.veldevan.mhub.interaction.SDFrameworkService
import com.veldevan.portalapiclient.interaction.CCFrameworkService
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerService
import com.veldevan.viper.R
import com.veldevan.viper.features.navigation.NavigationRepository
import com.veldevan.viper.features.shared.MainActivity
import com.veldevan.viper.model.ScreenType
import com.veldevan.viper.utils.PrefUtil
import java.util.UUID
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** Jobs 41-48: the phone's Bluetooth radio, its services and its camera, played for the app (the host's part). */
abstract class DeviceAppTest : AppTest() {

    @Before
    fun phoneWithBluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS)
        // The phone is online (Robolectric's network has no capabilities).
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI); shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // Android does not call onServiceDisconnected on unbindService.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        // The services the app only binds (BIND_AUTO_CREATE): Android creates them and hands their binders over,
        // also to the SmartDrive link that MyApp bound as it started, before this test could.
        create(Intent(app, SDFrameworkService::class.java))
        val cc = create(Intent(app, CCFrameworkService::class.java)).get().onBind(Intent())
        shadowOf(app).boundServiceConnections.filter { it.javaClass.name.startsWith(CCHelper::class.java.name) }
            .forEach { it.onServiceConnected(ComponentName(app, CCFrameworkService::class.java), cc) }
    }


    private val services = HashMap<String, ServiceController<out Service>>()

    /**
     * Android creates each service the app started (once) and starts it, and hands the service's own binder to
     * those that bind it; Robolectric only records the starts. Waits until [service] runs, when one is named.
     */
    protected fun startServices(service: Class<out Service>? = null) = waitUntil("the service ${service?.simpleName}") {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            create(intent).withIntent(intent).startCommand(0, 1)
            idle()
        }
        service == null || services.containsKey(service.name)
    }

    private fun create(intent: Intent) = services.getOrPut(intent.component!!.className) {
        Robolectric.buildService(Class.forName(intent.component!!.className).asSubclass(Service::class.java), intent).create().also {
            val bind = Intent().setComponent(intent.component)
            it.get().onBind(bind)?.let { binder -> shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, intent.component, binder) }
        }
    }

    /** The scanner of the Bluetooth service that the app starts at sign-in. */
    protected fun scanner(): SCPBluetoothScannerManager {
        startServices(SCPBluetoothScannerService::class.java)
        return SCPBluetoothScannerManager.retrieveInstance()!!
    }

    /** An SBeacon advertises as an iBeacon (UUID E2C56DB5-..., major 100) with [minor], while the app scans. */
    protected fun advertise(address: String, minor: Int) {
        val uuid = UUID.fromString("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0")
        val data = ByteArray(26).also {
            it[0] = 0x4C; it[2] = 0x02; it[3] = 0x15
            (java.nio.ByteBuffer.wrap(it).position(4) as java.nio.ByteBuffer).putLong(uuid.mostSignificantBits)
                .putLong(uuid.leastSignificantBits).putShort(100).putShort(minor.toShort()).put(-59)
        }
        advertise(address, byteArrayOf(2, 1, 6, 27, 0xFF.toByte()) + data)
    }

    /** A device advertises the scan [record] (advertising structures), while the app scans. */
    protected fun advertise(address: String, record: ByteArray) {
        val scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
        waitUntil("a scan") { shadowOf(scanner).activeScans.isNotEmpty() }
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        shadowOf(scanner).addScanResult(ScanResult(device, ScanRecord.parseFromBytes(record), -60, System.nanoTime()))
        idle()
    }

    /** The SBeacon at [address] answers the connection the app starts, with its firmware date. */
    protected fun connect(address: String, firmwareDate: String): BluetoothGatt {
        val device = scanner().central.getPeripheral(address).device
        val gatt = waitFor("a connection to $address") { shadowOf(device).bluetoothGatts.lastOrNull() }
        shadowOf(gatt).addDiscoverableService(BluetoothGattService(UUID.fromString("10d10001-03b4-3586-42c3-3639955b9c3b"), 0).apply {
            addCharacteristic(BluetoothGattCharacteristic(UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb"), 2, 1).apply { value = firmwareDate.toByteArray() })
        })
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        idle()
        return gatt
    }

    /** Signs in as Mads, a returning user whose only car is Anna's SmartDrive phone (the Soft menu). */
    protected fun signInWithTheSmartDriveCar(): MainActivity {
        PrefUtil.setBoolean("PREF_CONSENTS_COMPLETED", true)
        PrefUtil.setInt("PREF_INTRO_SCREEN_COMPLETED_ON_VERSION", 101)
        signIn(launch(), "mads.berg", "Berg-Drive-5")
        return open() as MainActivity
    }

    /** Taps the view under [root] that shows [text]. */
    protected fun tap(root: View, text: String): Unit = waitFor("a button $text") { find(root, text) }.let { it.performClick(); idle() }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text?.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Opens [screen] from the side menu, once the menu of the selected vehicle's configuration has it. */
    protected fun tapSideMenu(main: Activity, screen: ScreenType) {
        waitUntil("${screen.titleResId} in the menu") { NavigationRepository.getInstance().sideMenuList.contains(screen) }
        tapSideMenu(main, main.getString(screen.titleResId))
    }

    /** Waits for the toast that says [text]. */
    protected fun assertToast(text: String) = waitUntil("the toast $text", 30) { ShadowToast.getLatestToast()?.view?.let { text in texts(it) } == true }

    /** The [RecyclerView] row whose texts include [text], scrolling [list] to it. */
    protected fun row(list: RecyclerView, text: String) = waitFor("a row $text") {
        idle()
        (0 until list.childCount).map(list::getChildAt).firstOrNull { text in texts(it) }
            ?: null.also { if (list.canScrollVertically(1)) list.scrollBy(0, list.height / 2 + 1) else list.scrollToPosition(0) }
    }
}
