package com.veldevan.ibeacons

import android.app.Activity
import android.os.Bundle

/**
 * Target of the scanner service's notification: brings the app to the front and closes.
 */
class BeaconForegroundActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        finish()
    }
}
