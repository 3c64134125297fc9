/*
 * Runs under a plain Application, so MyApp is built by hand: its base context is attached and its
 * static instance is set by reflection. The test then creates the scanner manager, sets up the
 * wizard activity and checks that the scanning fragment sits in the wizard's layout. Calling the
 * view model's onManualConnect must leave the peripheral connecting, with one GATT. After each
 * test, the wizard and the manager are destroyed, the database is closed, and the static instances
 * of the singletons are cleared, so the next test starts without them.
 */
package com.veldevan.viper.features.mhubs

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider

import com.veldevan.ibeacons.SCPBeaconManager
import com.veldevan.ibeacons.db.IBDatabaseHelper
import com.veldevan.ibeacons.room.MHubProcessRoom
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess
import com.veldevan.ibeacons.util.iBFPrefUtil
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.mhubs.viewmodel.MHubWizardContainerViewModel
import com.veldevan.viper.features.mhubs.wizard.MHubWizardActivity
import com.veldevan.viper.features.mhubs.wizard.MHubWizardScanning
import com.welie.blessed.ConnectionState

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The wizard activity shows the scanning screen; picking a hub sends the manual-connection
 * broadcast, which the scanner's mHub manager answers with a connection attempt.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MHubWizardConnectTest {
    private val address = "AA:BB:CC:DD:EE:02"
    private lateinit var manager: SCPBluetoothScannerManager
    /**
     * Built at construction and set up in the test; the same controller is destroyed after it.
     */
    private val wizard = Robolectric.buildActivity(MHubWizardActivity::class.java)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun pickingAHubInTheWizardStartsAConnectionToIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val myApp = MyApp() // ConfigHelper reads the configuration through MyApp.instance
        // attachBaseContext is protected in ContextWrapper, so it is invoked reflectively to make
        // MyApp delegate to the test application.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java).apply { isAccessible = true }.invoke(myApp, app)
        // The field is static, so it is set with a null receiver.
        MyApp::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, myApp)
        SCPBluetoothScannerManager.createInstance(app)
        // The !! throws if createInstance left no instance.
        manager = SCPBluetoothScannerManager.retrieveInstance()!!

        val activity = wizard.setup().get()
        idle()
        val scanning = activity.supportFragmentManager.findFragmentByTag("SCANNING")
        assertTrue(scanning is MHubWizardScanning)
        // The fragment's view must hang directly in the wizard's container.
        assertEquals(R.id.mhubWizardFragmentLayout, (scanning!!.requireView().parent as android.view.View).id)

        ViewModelProvider(activity).get(MHubWizardContainerViewModel::class.java)
            .onManualConnect(MHubProcess(address, "mHub"))
        idle()
        val peripheral = manager.central.getPeripheral(address)
        // No connection change is simulated, so the peripheral stays in CONNECTING.
        assertEquals(ConnectionState.CONNECTING, peripheral.state)
        // A second connection attempt would make this 2.
        assertEquals(1, shadowOf(peripheral.device).bluetoothGatts.size)
    }

    @After
    fun forgetEverything() {
        wizard.destroy()
        manager.destroy()
        // The helper is closed before its static instance is cleared below.
        IBDatabaseHelper.getHelper(ApplicationProvider.getApplicationContext()).close()
        listOf(IBDatabaseHelper::class.java, iBFPrefUtil::class.java, SCPBeaconManager::class.java).forEach {
            it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // MHubProcessRoom is an object, so its field is set on the object itself.
        MHubProcessRoom::class.java.getDeclaredField("database").apply { isAccessible = true }.set(MHubProcessRoom, null)
    }
}
