/*
 * Shows a bonding screen with a PIN and, when opened from a notification, asks the scanner manager
 * to bond its pending device with that PIN. The screen closes only once two things have happened:
 * a SUCCESSFUL or FAILED bonding result has arrived, and a three-second timer has run out.
 * Whichever of the two comes last triggers finish(): close() covers a result that arrives after
 * the timer, and the timer's onFinish covers a result that arrived before it.
 */
package com.veldevan.ibeacons.scpBluetoothScanner.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.veldevan.ibeacons.R
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager

class BondingCallActivity : AppCompatActivity() {

    private var shouldCloseBondingScreen: Boolean = false
    private var timerFinished: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent: Intent = this.getIntent()
        // The launch intent goes through onNewIntent, so a first launch and a later re-delivery
        // share one setup path; observers are registered only here, once per activity.
        this.onNewIntent(intent)
        this.setupObservables()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // The layout is inflated again on every intent, so the views and the cancel listener are
        // rebuilt each time.
        setContentView(R.layout.activity_bonding_call)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        var bundle: Bundle? = intent.extras

        val cancelTextView = findViewById<TextView>(R.id.cancelBondingProcess)
        cancelTextView?.setOnClickListener {
            finish()
        }

        var pinCode: String = ""
        var openedFromNotification: Boolean = false

        if (bundle != null) {
            if (bundle.containsKey(EXTRA_PIN_CODE)) {
                pinCode = bundle.getString(EXTRA_PIN_CODE) ?: ""
                val templateString: String = getString(R.string.bonding_notification_message)
                // The PIN is put into the string resource template with String.format; if the
                // extra's value is null, an empty PIN is shown.
                val pinString = String.format(templateString, pinCode)
                val pinTextView = findViewById<TextView>(R.id.bondingCallPinCode)
                pinTextView.text = pinString
            }

            if (bundle.containsKey(EXTRA_OPENED_FROM_NOTIFICATION)) {
                openedFromNotification = bundle.getBoolean(EXTRA_OPENED_FROM_NOTIFICATION)
            }
        }

        // Bonding starts only when the flag is set and the manager exists with a pending device;
        // without the PIN extra, an empty PIN is passed.
        if (openedFromNotification == true) {
            val device = retrieveBluetoothScannerManager()?.getDeviceToBeBonded()
            device?.let {
                retrieveBluetoothScannerManager()?.createBond(it, pinCode)
            }
        }

        // The timer starts on every intent, and no result can close the screen before it finishes.
        lockScreenTimer.start()
    }

    override fun onDestroy() {
        super.onDestroy()

        this.lockScreenTimer.cancel()
    }

    /**
     * The timer runs 3000 ms and ticks every 1000 ms. As a property it is built during
     * construction, so it exists before onCreate calls onNewIntent.
     */
    private val lockScreenTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            timerFinished = false
        }

        override fun onFinish() {
            timerFinished = true

            // This handles a bonding result that arrived while the timer was still running.
            if (shouldCloseBondingScreen) {
                finish()
            }
        }
    }

    private fun setupObservables() {
        // The observation is tied to this activity's lifecycle. SUCCESSFUL and FAILED both mark
        // the screen as closable, while any other value or null clears the flag.
        retrieveBluetoothScannerManager()?.onBondingResult?.observe(this, Observer { event ->
            if (event != null) {
                when (event) {
                    SCPBluetoothScannerManager.BondingResult.SUCCESSFUL -> {
                        shouldCloseBondingScreen = true
                        close()
                    }
                    SCPBluetoothScannerManager.BondingResult.FAILED -> {
                        shouldCloseBondingScreen = true
                        close()
                    }
                    else -> shouldCloseBondingScreen = false
                }
            } else {
                shouldCloseBondingScreen = false
            }
        })
    }

    private fun close() {
        // While the timer is still running, finishing is left to onFinish, which checks
        // shouldCloseBondingScreen.
        if (timerFinished) {
            finish()
        }
    }

    companion object {
        const val EXTRA_PIN_CODE: String = "EXTRA_PIN_CODE"
        const val EXTRA_OPENED_FROM_NOTIFICATION: String = "EXTRA_OPENED_FROM_NOTIFICATION"
    }

    /**
     * The result may be null, and every caller null-guards it, so with no manager both bonding and
     * observation are skipped.
     */
    private fun retrieveBluetoothScannerManager(): SCPBluetoothScannerManager? {
        return SCPBluetoothScannerManager.retrieveInstance()
    }
}
