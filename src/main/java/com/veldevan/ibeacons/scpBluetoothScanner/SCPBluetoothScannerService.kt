/*
 * Runs a foreground Bluetooth scanner service that keeps SCPBluetoothScannerManager's scanning,
 * auto-connection and in-range updates going through three self-reposting runnables. onCreate sets
 * up the manager singleton, the reminder helper, a local STOP receiver and the foreground
 * notification. A START intent then sets isServiceStarted and launches the runnables, and a STOP
 * intent or local broadcast clears it. Each runnable checks isServiceStarted at every run and
 * reposts itself on handler only while it is true, so clearing the flag ends each loop after its
 * next run. Clients bound in the same process reach the instance through LocalBinder.
 */
package com.veldevan.ibeacons.scpBluetoothScanner

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.location.LocationManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager

import androidx.core.app.NotificationCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.veldevan.common.utils.liveActiveTripInProgress
import com.veldevan.ibeacons.BeaconForegroundActivity
import com.veldevan.ibeacons.interaction.SDHelper
import com.veldevan.ibeacons.scpBluetoothScanner.common.RequirementNotificationUtils

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Extends LifecycleService so the service itself is the LifecycleOwner that
 * liveActiveTripInProgress is observed with in startService.
 */
class SCPBluetoothScannerService : LifecycleService() {

    /* --------------------- Service Binder --------------------- */

    inner class LocalBinder : Binder() {
        /**
         * Returns the outer service itself, so a caller bound in the same process can call
         * restartAutoConnectionWithCustomPeriod directly.
         */
        fun getServiceInstance(): SCPBluetoothScannerService = this@SCPBluetoothScannerService
    }

    private var binder: IBinder = LocalBinder()

    // called when we call context.bindService
    override fun onBind(intent: Intent): IBinder {
        // The super call lets LifecycleService dispatch its lifecycle event for binding; the same
        // binder object is returned to every client.
        super.onBind(intent)
        return binder
    }

    /* --------------------- Tasks --------------------- */

    private val handler = Handler()
    /**
     * Each holds the thread that performs only the first run of its runnable; later runs come from
     * handler's postDelayed, so the thread ends after that single run.
     */
    private var autoConnectionThread: Thread? = null
    private var bluetoothStateChangesThread: Thread? = null

    /* --------------------- State --------------------- */

    private var bluetoothEnabled: Boolean = false

    /* --------------------- Utils --------------------- */

    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Guards startService against a second START and is the flag every runnable reads before doing
     * work or reposting.
     */
    private var isServiceStarted = false
    /**
     * Read at every repost, so a change through restartAutoConnectionWithCustomPeriod applies to
     * all later cycles; 45 seconds gives 45000 ms delays.
     */
    private var autoConnectionPeriod: Long = 45 // seconds
    private var scpBluetoothScannerManager: SCPBluetoothScannerManager? = null
    private var requirementNotificationUtils: RequirementNotificationUtils? = null

    /* --------------------- Broadcast Receivers --------------------- */

    private val stopBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Registered through LocalBroadcastManager under the STOP action name, so it only gets
        // broadcasts sent in this process, such as the one from stopSCPBluetoothScannerService.
        override fun onReceive(context: Context, intent: Intent) {
            stopService()
        }
    }

    /* --------------------- Runnables --------------------- */

    private val autoConnectionRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isServiceStarted) {
                // The task is skipped while Bluetooth is off, but the repost below still happens,
                // so work resumes by itself once bluetoothStateChangesRunnable sees the adapter
                // on.
                if (bluetoothEnabled) {
                    val manager = SCPBluetoothScannerManager.retrieveInstance()
                    manager?.runAutoConnectionTask()
                }
                handler.postDelayed(this, TimeUnit.SECONDS.toMillis(autoConnectionPeriod))
            }
        }
    }

    private val periodicInRangeBeaconRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isServiceStarted) {
                val manager = SCPBluetoothScannerManager.retrieveInstance()
                manager?.runPeriodicInRangeStatusUpdates()
                // Repeat every 8 seconds while a trip is in progress
                if (liveActiveTripInProgress.value != null && liveActiveTripInProgress.value!!) {
                    // When the trip value turns false or null the loop ends after this run; the
                    // observer in startService posts it again on the next true value.
                    handler.postDelayed(this, TimeUnit.SECONDS.toMillis(8))
                }
            }
        }
    }

    private val bluetoothStateChangesRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isServiceStarted) {
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                val manager = SCPBluetoothScannerManager.retrieveInstance()
                if (bluetoothAdapter != null) {
                    // Only a change of the adapter's state reaches the reminders.
                    if (bluetoothEnabled != bluetoothAdapter.isEnabled) {
                        // bluetoothEnabled starts false, so an adapter already on at the first run
                        // counts as a change and fires bluetoothTurnedOn once; a null adapter
                        // leaves the flag false and fires nothing.
                        if (bluetoothAdapter.isEnabled) requirementNotificationUtils?.bluetoothTurnedOn()
                        else requirementNotificationUtils?.bluetoothTurnedOff()
                    }
                    bluetoothEnabled = bluetoothAdapter.isEnabled
                }
                // Location services and permissions are passed on every run: the reminders repeat
                // themselves at most once a day.
                val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                requirementNotificationUtils?.onLocationServices(LocationManagerCompat.isLocationEnabled(locationManager))
                requirementNotificationUtils?.checkLocationPermissions()
                requirementNotificationUtils?.checkBluetoothPermissions()
                if (manager != null) {
                    // Scanning starts when Bluetooth is on, the scanner is STOPPED and
                    // managersRequiresScanning returns true. It pauses only when Bluetooth is off,
                    // the scanner is STARTED and managersRequiresScanning returns false, so a
                    // scanner that is still required keeps running while Bluetooth is off.
                    if (bluetoothEnabled && manager.scannerState == SCPBluetoothScannerManager.ScannerState.STOPPED) {
                        if (manager.managersRequiresScanning()) {
                            manager.start()
                        }
                    } else if (!bluetoothEnabled && manager.scannerState == SCPBluetoothScannerManager.ScannerState.STARTED && !manager.managersRequiresScanning()) {
                        manager.pause()
                    }
                }

                // Check for changes periodically
                handler.postDelayed(this, TimeUnit.SECONDS.toMillis(3))
            }
        }
    }

    /* --------------------- Main --------------------- */

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The super call lets LifecycleService reach its started state, which the observer
        // registered in startService needs before it receives values.
        super.onStartCommand(intent, flags, startId)
        intent?.let {
            val action = it.action
            if (action == Actions.START.name) {
                startService()
            } else if (action == Actions.STOP.name) {
                stopService()
            }
        }
        // START_STICKY lets the system recreate the service with a null intent; the let block then
        // skips both actions, so the loops stay idle until a new START arrives.
        return START_STICKY
    }

    override fun onCreate() {
        Timber.i("SCPBluetoothScannerService created")
        // The manager singleton is created first so that the later retrieveInstance calls in the
        // runnables find it.
        SCPBluetoothScannerManager.createInstance(this)
        scpBluetoothScannerManager = SCPBluetoothScannerManager.retrieveInstance()
        scpBluetoothScannerManager?.startQuickScan()
        // Built on the main thread, so its hourly Bluetooth reminder runs on the main looper.
        requirementNotificationUtils = RequirementNotificationUtils(this)
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(
            stopBroadcastReceiver,
            IntentFilter(Actions.STOP.name)
        )
        val sdHelper = SDHelper(this)
        // The listener may fire after onCreate returns; when it supplies a notification,
        // startForeground with that id replaces the default one below, and the helper is unbound
        // either way.
        sdHelper.getCurrentForegroundNotification(object : SDHelper.GetNotificationListener {
            override fun onNotificationReceived(notification: Notification?, notificationId: Int) {
                if (notification != null) {
                    startForeground(notificationId, notification)
                }
                sdHelper.unbindSDFramework()
            }
        })
        // Called before onCreate returns, so a start through startForegroundService enters the
        // foreground promptly whatever the helper's callback does.
        startForeground(1, createNotification())
        super.onCreate()
    }

    override fun onDestroy() {
        Timber.i("SCPBluetoothScannerService destroyed")
        if (scpBluetoothScannerManager != null) {
            scpBluetoothScannerManager!!.destroy()
        }
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // Removes the receiver registered in onCreate, so no STOP broadcast reaches a destroyed
        // service.
        localBroadcastManager.unregisterReceiver(stopBroadcastReceiver)
        super.onDestroy()
    }

    private fun startService() {
        // A repeated START while running does nothing, so no second set of threads, observers or
        // wake locks is created.
        if (isServiceStarted) return
        Timber.i("SCPBluetoothScannerService Started")
        isServiceStarted = true
        setServiceState(this, ServiceState.STARTED)
        // Pending reposts left from an earlier start that was later stopped are dropped first, so
        // a restart does not run two copies of either loop.
        handler.removeCallbacks(bluetoothStateChangesRunnable)
        handler.removeCallbacks(autoConnectionRunnable)
        // The first run of each loop happens at once on its new thread; every later run comes from
        // handler on the looper of the thread that built the service.
        bluetoothStateChangesThread = Thread(bluetoothStateChangesRunnable).apply { start() }
        autoConnectionThread = Thread(autoConnectionRunnable).apply { start() }
        // On each true value the observer removes any pending copy before posting, so at most one
        // in-range loop is queued.
        liveActiveTripInProgress.observe(this, object : Observer<Boolean> {
            override fun onChanged(tripInProgress: Boolean) {
                if (tripInProgress) {
                    handler.removeCallbacks(periodicInRangeBeaconRunnable)
                    handler.post(periodicInRangeBeaconRunnable)
                }
            }
        })
        // Starts the in-range loop at once if a trip is already under way when the service starts.
        if (liveActiveTripInProgress.value == true) {
            handler.removeCallbacks(periodicInRangeBeaconRunnable)
            handler.post(periodicInRangeBeaconRunnable)
        }
        // Keep the CPU awake for up to 10 minutes
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock =
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EndlessService::lock")
                .apply {
                    // The timeout releases the lock by itself after 600000 ms, so it does not stay
                    // held if stopService is never called.
                    acquire(10 * 60 * 1000L /*10 minutes*/)
                }
    }

    private fun stopService() {
        Timber.i("SCPBluetoothScannerService Stopped")
        // Can also run from the STOP broadcast when START never came; the wake lock is then null
        // and nothing is released, and any exception from this block is only logged.
        try {
            wakeLock?.let {
                if (it.isHeld) {
                    it.release()
                }
            }
            stopSelf()
        } catch (e: Exception) {
            Timber.i("SCPBluetoothScannerService stopped without being started: ${e.message}")
        }
        // Cleared after stopSelf, so every runnable sees false at its next run and stops without
        // reposting.
        isServiceStarted = false
        setServiceState(this, ServiceState.STOPPED)
    }

    private fun createNotification(): Notification {
        val notificationChannelId = "SCPBluetoothScannerService CHANNEL"

        // Depending on the Android API that we're dealing with we will have
        // to use a specific method to create the notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26; creating the channel again with the same id on
            // later calls does not add a second one.
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                notificationChannelId,
                "SCPBluetoothScannerService Service notifications channel",
                NotificationManager.IMPORTANCE_HIGH

            ).let {
                it.description = "Bluetooth Service is running"
                it.enableLights(true)
                it.lightColor = Color.RED
                it
            }
            notificationManager.createNotificationChannel(channel)
        }
        // Request code 0 and no extras, so every call yields the same PendingIntent that opens
        // BeaconForegroundActivity; FLAG_IMMUTABLE is set from API 30, with no flags below that.
        val pendingIntent: PendingIntent = Intent(this, BeaconForegroundActivity::class.java).let { notificationIntent ->
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                PendingIntent.getActivity(
                    this, 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    this, 0,
                    notificationIntent, 0
                )
            }

        }
        // Below API 26 the builder has no channel, and the priority set below governs how the
        // notification is shown.
        val builder: NotificationCompat.Builder = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            NotificationCompat.Builder(
                this,
                notificationChannelId
            ) else NotificationCompat.Builder(this)
            )

        return builder
            .setContentTitle("MHub 837s Service Running")
            .setContentIntent(pendingIntent)
            .setSound(null)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
    }

    /* --------------------- Utils --------------------- */

    fun restartAutoConnectionWithCustomPeriod(periodInSeconds: Long) {
        Timber.i("restartAutoConnectionWithCustomPeriod: $periodInSeconds seconds")
        // The pending run is removed before the period changes, so the old delay cannot fire
        // alongside the new one. With 10 seconds, the next run comes after 10000 ms and so does
        // every run after it. The posted run does no work unless isServiceStarted is true.
        handler.removeCallbacks(autoConnectionRunnable)
        autoConnectionPeriod = periodInSeconds
        handler.postDelayed(autoConnectionRunnable, TimeUnit.SECONDS.toMillis(autoConnectionPeriod))
    }

    /* --------------------- Companion / Static Methods --------------------- */
    companion object {
        /**
         * From API 26 startForegroundService is used, which requires the service to call
         * startForeground soon; onCreate does this with the default notification.
         */
        fun startSCPBluetoothScannerService(context: Context) {
            val intent = Intent(context, SCPBluetoothScannerService::class.java)
            intent.action = Actions.START.name
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
                return
            }
            context.startService(intent)
        }

        fun stopSCPBluetoothScannerService(context: Context) {
            // A local broadcast reaches only a receiver that is already registered, so this stops
            // only a service instance that has been created; otherwise nothing happens.
            val broadcastIntent = Intent(Actions.STOP.name)
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.sendBroadcast(broadcastIntent)
        }
    }

}
