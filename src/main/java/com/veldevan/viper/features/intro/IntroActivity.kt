/*
 * Runs a first-launch walkthrough as a ViewPager of intro pages, built from configured permissions
 * and feature flags, leaving out permissions already granted. Pages call back through
 * IntroPageListener. Permission requests go out with request code 0, and their result advances the
 * pager. Finishing stores a completion value, starts the Bluetooth scanner service, then opens
 * either the MHub setup wizard or the main screen. The page list is built once in onCreate, so it
 * reflects permission state at that moment.
 */
package com.veldevan.viper.features.intro

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsActivity
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.intro.IntroPagerFragment.PageType
import com.veldevan.viper.features.mhubs.wizard.MHubWizardActivity
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.PermissionUtil
import com.veldevan.viper.utils.PrefUtil
import com.veldevan.viper.utils.openMainScreen
import com.veldevan.viper.utils.runSCPBluetoothScannerService
import com.veldevan.viper.utils.setupStatusBar
import me.relex.circleindicator.CircleIndicator

class IntroActivity : AbsActivity(), IntroPageListener {

    private var viewPager: ViewPager? = null
    private var pagerAdapter: PagerAdapter? = null
    private var pageIndicator: CircleIndicator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        setupStatusBar()
        viewPager = findViewById(R.id.pager)
        pageIndicator = findViewById(R.id.pagingIndicator)
        // This activity is passed as the listener, so every page's next, finish and permission
        // events come back here.
        pagerAdapter = IntroPagerAdapter(supportFragmentManager, this, getScreensList())
        viewPager?.adapter = pagerAdapter
        pageIndicator?.setViewPager(viewPager)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // checkSmartDrive runs once per granted permission, so granting two permissions in one
        // request calls it twice.
        for (index in permissions.indices) {
            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                MyApp.getInstance().checkSmartDrive()
            }
        }
        // Request code 0 is the one onPermissionRequested uses, so the pager advances whether the
        // user granted or denied.
        if (requestCode == 0) {
            onNextClicked()
        }
    }

    /**
     * The list always starts with TYPE_START and ends with TYPE_FINISH. Permission pages follow
     * the order of the configured list, unrecognised strings add nothing, and repeated entries add
     * repeated pages.
     */
    private fun getScreensList(): List<PageType> {
        val typesList = mutableListOf<PageType>()
        typesList.add(PageType.TYPE_START)
        ConfigHelper.getIntroScreenRequiredPermissionsList().forEach { permission ->
            when (permission) {
                "UserPermissionLocation" -> {
                    // On Q and later both location pages are added together if either permission
                    // is missing; for example, fine granted but background denied still shows
                    // both.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (PermissionUtil.permissionNotGranted(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            PermissionUtil.permissionNotGranted(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        ) {
                            typesList.add(PageType.TYPE_PERM_ACCESS_FINE_LOCATION)
                            typesList.add(PageType.TYPE_PERM_ACCESS_BACKGROUND_LOCATION)
                        }
                    } else {
                        if (PermissionUtil.permissionNotGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            typesList.add(PageType.TYPE_PERM_ACCESS_FINE_LOCATION)
                        }
                    }
                }

                "UserPermissionMicrophone" -> {
                    if (PermissionUtil.permissionNotGranted(this, Manifest.permission.RECORD_AUDIO)) {
                        typesList.add(PageType.TYPE_PERM_RECORD_AUDIO)
                    }
                }

                "UserPermissionCamera" -> {
                    // The camera page appears only when image recognition is enabled as well as
                    // the permission being missing.
                    if (ConfigHelper.isImageRecognitionEnabled() && PermissionUtil.permissionNotGranted(this, Manifest.permission.CAMERA)) {
                        typesList.add(PageType.TYPE_PERM_CAMERA)
                    }
                }

                "UserPermissionMotionFitness" -> {
                    // ACTIVITY_RECOGNITION is a runtime permission only from Q, so older devices
                    // skip this page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        PermissionUtil.permissionNotGranted(this, Manifest.permission.ACTIVITY_RECOGNITION)
                    ) {
                        typesList.add(PageType.TYPE_ACTIVITY_RECOGNITION)
                    }
                }

            }
        }
        // only when the BLE scanner is enabled
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ConfigHelper.isScpBluetoothScannerEnabled()) {
            // Android 12 (S) added runtime Bluetooth permissions, hence the version gate.
            typesList.add(PageType.TYPE_BLUETOOTH)
        }
        if (ConfigHelper.isSmartDriveEnabled()) {
            typesList.add(PageType.TYPE_BATTERY_OPTIMIZATION)
        }
        typesList.add(PageType.TYPE_FINISH)
        return typesList
    }

    override fun onNextClicked() {
        viewPager?.run {
            // Example: with 5 pages on index 4, minOf(5, 5) gives 5, one past the last index;
            // ViewPager clamps that back to 4, so the last page stays shown.
            currentItem = minOf(this.currentItem + 1, pagerAdapter?.count ?: 0)
        }
    }

    override fun onFinishClicked() {
        // Written before the scanner starts and before either screen opens, so completion is
        // recorded on both branches.
        PrefUtil.setInt("PREF_INTRO_SCREEN_COMPLETED_ON_VERSION", 101)
        runSCPBluetoothScannerService()
        if (ConfigHelper.isMHubManagerRequired()) {
            loadMHubSetupWizard()
        } else {
            openMainScreen()
        }
    }

    override fun onPermissionRequested(permission: Array<String>) {
        ActivityCompat.requestPermissions(this, permission, 0)
    }

    private fun loadMHubSetupWizard() {
        val intent = Intent(this, MHubWizardActivity::class.java)
        // Together with finish(), this keeps the intro out of the back stack once the wizard
        // opens.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }
}
