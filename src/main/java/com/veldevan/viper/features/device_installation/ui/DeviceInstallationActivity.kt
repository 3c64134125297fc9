/*
 * Hosts the device installation flow as a back stack of fragments. It starts with the step one
 * screen, and the step fragments move forward by calling openFragment on this activity. onCreate
 * reads the launch data that open() put into the intent and stores it on the shared view model.
 * The smart drive permission state is checked in onStart and again after a permission request, and
 * the result is posted to the view model. A sliding action panel offers calling customer service
 * or cancelling, and backing out of the last fragment finishes the activity.
 */
package com.veldevan.viper.features.device_installation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.veldevan.viper.R
import com.veldevan.viper.app.BaseActivity
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.device_installation.viewmodel.DeviceInstallationViewModel
import com.veldevan.viper.utils.getVisibleFragment
import com.veldevan.viper.utils.PermissionUtil
import com.veldevan.viper.view.ActionPanel.Action

import timber.log.Timber

class DeviceInstallationActivity : BaseActivity() {

    override val contentLayout = R.layout.activity_device_installation

    override val showTopBgImage = false

    companion object {
        // Bundle keys
        private const val KEY_SUBSCRIPTION_ID = "KEY_SUBSCRIPTION_ID"
        private const val KEY_SUBSCRIPTION_UNIT_SERIAL_NUMBER = "KEY_SUBSCRIPTION_UNIT_SERIAL_NUMBER"
        private const val KEY_LICENSE_PLATE = "KEY_LICENSE_PLATE"

        // Static opener
        fun open(context: Context, subscriptionId: Int? = null, subscriptionUnitSerialNumber: String? = null, licensePlate: String? = null) {
            // Each of the three values goes under its own key, and onCreate reads it back with the
            // same key.
            val intent = Intent(context, DeviceInstallationActivity::class.java)
                .putExtra(KEY_SUBSCRIPTION_ID, subscriptionId)
                .putExtra(KEY_SUBSCRIPTION_UNIT_SERIAL_NUMBER, subscriptionUnitSerialNumber)
                .putExtra(KEY_LICENSE_PLATE, licensePlate)
            context.startActivity(intent)
        }
    }

    private val viewModel: DeviceInstallationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get subscription id
        val subscriptionId = intent.getIntExtra(KEY_SUBSCRIPTION_ID, -1)
        // getIntExtra returns -1 when no int extra is stored under the key, so the view model gets
        // -1 rather than null for a missing id.
        viewModel.subscriptionId = subscriptionId

        // Get subscription unit serial number
        val subscriptionUnitSerialNumber = intent.getStringExtra(KEY_SUBSCRIPTION_UNIT_SERIAL_NUMBER)
        viewModel.subscriptionUnitSerialNumber = subscriptionUnitSerialNumber

        // Get license plate
        val licensePlate = intent.getStringExtra(KEY_LICENSE_PLATE)
        viewModel.licensePlate = licensePlate

        // Open initial screen
        openDeviceInstallationInitialScreen()
    }

    override fun onStart() {
        super.onStart()
        // Check/Request smart drive permissions
        val smartDrivePermissionsGranted = PermissionUtil.allMandatorySmartDrivePermissionsGranted(applicationContext)
        Timber.i("onStart() smartDrivePermissionsGranted: $smartDrivePermissionsGranted")
        // postValue hands the value to the main thread asynchronously, so observers see it after
        // this method returns.
        viewModel.smartDrivePermissionsGranted.postValue(smartDrivePermissionsGranted)

        // This runs on every start, so the request is repeated each time the activity becomes
        // visible while any mandatory permission is missing.
        if (!smartDrivePermissionsGranted) {
            with(PermissionUtil) { requestSmartDriveMandatoryPermissions() }
        }
    }

    /**
     * Rechecks all mandatory permissions instead of reading grantResults, so the outcome does not
     * depend on the request code. The app-wide smart drive check runs only when every permission
     * is granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Check/Request smart drive permissions
        val smartDrivePermissionsGranted = PermissionUtil.allMandatorySmartDrivePermissionsGranted(applicationContext)
        Timber.i("onRequestPermissionsResult() smartDrivePermissionsGranted: $smartDrivePermissionsGranted")
        viewModel.smartDrivePermissionsGranted.postValue(smartDrivePermissionsGranted)

        if (smartDrivePermissionsGranted) {
            MyApp.instance.checkSmartDrive()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button behaves exactly like back, including finishing the activity
            // when no fragment is left.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Actions shown in the sliding panel, in this order. Their ids are handled in onActionClicked.
     */
    override fun getActions(): List<Action> {
        return listOf(
            Action(id = R.id.actionCall, title = getString(R.string.btn_call)),
            Action(id = R.id.actionCancel, title = getString(R.string.btn_cancel))
        )
    }

    override fun onActionClicked(id: Int) {
        super.onActionClicked(id)
        when (id) {
            // The panel is closed before the confirmation dialog appears. The call itself happens
            // only from the dialog's call button.
            R.id.actionCall -> {
                // Close sliding panel
                closeSlidingPanel()

                // Dialog to confirm if user really wants to call
                val dialog = CallingCustomerServiceDialog()
                dialog.show(supportFragmentManager, CallingCustomerServiceDialog.TAG)
            }
            R.id.actionCancel -> {
                // Close sliding panel
                closeSlidingPanel()
            }
        }
    }

    override fun onBackPressed() {

        // The first screen is also added to the back stack, so going back from it pops it and
        // leaves the container empty rather than finishing. The check below then finishes the
        // activity.
        super.onBackPressed()

        // Close activity if this was the last fragment in the stack
        if (getVisibleFragment() == null)
            finish()

    }

    // - Open screens

    private fun openDeviceInstallationInitialScreen() {
        val deviceInstallationInitialFragment = DeviceInstallationStepOneFragment()
        openFragment(deviceInstallationInitialFragment, "InitialDeviceInstallationFragment")
    }

    fun openFragment(fragment: Fragment, fragmentTag: String) {
        // If a fragment with this tag is already in the fragment manager, nothing is added. This
        // keeps repeated taps or timers from stacking the same screen twice.
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()

        // Only open fragment if it hasn't already been opened
        if (supportFragmentManager.findFragmentByTag(fragmentTag) == null) {
            // Enter, exit, pop enter and pop exit use the same pair of animations, so going back
            // slides the same way as going forward.
            fragmentTransaction.setCustomAnimations(
                R.anim.in_from_left,
                R.anim.out_to_right,
                R.anim.in_from_left,
                R.anim.out_to_right)
            fragmentTransaction.replace(R.id.deviceInstallationFragmentLayout, fragment, fragmentTag)
            // Each step is pushed under its own tag, so back returns to the previous step.
            fragmentTransaction.addToBackStack(fragmentTag)
            // This allows the commit to run even after the activity has saved its state, at the
            // cost that this transaction may not be restored.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    // - Sliding panel

    fun closeSlidingPanel() {
        // Thin wrapper so step fragments can close the base activity's action panel.
        closeActionPanel()
    }

    fun openSlidingPanel() {
        // Thin wrapper so step fragments can open the base activity's action panel.
        openActionPanel()
    }

}
