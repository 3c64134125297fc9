/*
 * Process-local event bus over LocalBroadcastManager. sendEvent broadcasts an intent whose action
 * is one of the EVENT_* names, with an optional text extra. Each registered EventsReceiver gets a
 * BroadcastReceiver that maps the action to the matching callback. The receivers map ties each
 * EventsReceiver to its BroadcastReceiver so that it can be unregistered later; the map is guarded
 * by its own lock.
 */
package com.veldevan.ibeacons

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Beacon events for the app (my car found or lost, a beacon paired, unpaired or updated, in or out
 * of range, beacons missing), delivered as local broadcasts to the registered receivers.
 */
object IBFHelper {
    const val EVENT_MY_CAR_FOUND = "com.veldevan.ibeacons.MY_CAR_FOUND"
    const val EVENT_MY_CAR_LOST = "com.veldevan.ibeacons.MY_CAR_LOST"
    const val EVENT_BEACON_PAIRED = "com.veldevan.ibeacons.BEACON_PAIRED"
    const val EVENT_BEACON_UNPAIRED = "com.veldevan.ibeacons.BEACON_UNPAIRED"
    const val EVENT_BEACON_UPDATED = "com.veldevan.ibeacons.BEACON_UPDATED"
    const val EVENT_BEACON_IN_RANGE = "com.veldevan.ibeacons.BEACON_IN_RANGE"
    const val EVENT_BEACON_OUT_OF_RANGE = "com.veldevan.ibeacons.BEACON_OUT_OF_RANGE"
    const val EVENT_MISSING_BEACONS = "com.veldevan.ibeacons.MISSING_BEACONS"
    private const val EXTRA_TEXT = "text"

    interface EventsReceiver {
        fun onMyCarFound()
        fun onMyCarLost()
        fun onBeaconPaired(name: String)
        fun onBeaconUnpaired(name: String)
        fun onBeaconUpdated(name: String)
        fun onBeaconInRange(name: String)
        fun onBeaconOutOfRange(name: String)
        fun onMissingBeacons(msg: String)
    }

    /**
     * Keys use the EventsReceiver's equals and hashCode. The map keeps each registered receiver
     * reachable until it is unregistered.
     */
    private val receivers = HashMap<EventsReceiver, BroadcastReceiver>()

    @JvmStatic
    fun registerEventsReceiver(context: Context, eventsReceiver: EventsReceiver) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A missing extra becomes an empty string, so the callbacks get a non-null name or
                // message.
                val text = intent.getStringExtra(EXTRA_TEXT) ?: ""
                when (intent.action) {
                    EVENT_MY_CAR_FOUND -> eventsReceiver.onMyCarFound()
                    EVENT_MY_CAR_LOST -> eventsReceiver.onMyCarLost()
                    EVENT_BEACON_PAIRED -> eventsReceiver.onBeaconPaired(text)
                    EVENT_BEACON_UNPAIRED -> eventsReceiver.onBeaconUnpaired(text)
                    EVENT_BEACON_UPDATED -> eventsReceiver.onBeaconUpdated(text)
                    EVENT_BEACON_IN_RANGE -> eventsReceiver.onBeaconInRange(text)
                    EVENT_BEACON_OUT_OF_RANGE -> eventsReceiver.onBeaconOutOfRange(text)
                    EVENT_MISSING_BEACONS -> eventsReceiver.onMissingBeacons(text)
                }
            }
        }
        val filter = IntentFilter()
        listOf(
            EVENT_MY_CAR_FOUND, EVENT_MY_CAR_LOST, EVENT_BEACON_PAIRED, EVENT_BEACON_UNPAIRED,
            EVENT_BEACON_UPDATED, EVENT_BEACON_IN_RANGE, EVENT_BEACON_OUT_OF_RANGE, EVENT_MISSING_BEACONS
        ).forEach { filter.addAction(it) }
        synchronized(receivers) {
            // Removing an earlier registration of the same EventsReceiver keeps one
            // BroadcastReceiver per listener. Without this step a second registration would
            // deliver every event twice.
            receivers.remove(eventsReceiver)?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
            receivers[eventsReceiver] = receiver
        }
        // The filter holds all eight event actions, so any event sent through sendEvent reaches
        // every registered receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
    }

    @JvmStatic
    fun unregisterEventsReceiver(context: Context, eventsReceiver: EventsReceiver) {
        synchronized(receivers) { receivers.remove(eventsReceiver) }?.let {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(it)
        }
    }

    /** Sends one of the EVENT_* events; text is the beacon name or message where the event has one. */
    @JvmStatic
    @JvmOverloads
    fun sendEvent(context: Context, event: String, text: String = "") {
        // LocalBroadcastManager.sendBroadcast delivers asynchronously on the main thread, so the
        // receivers run after this call returns, not inside it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(event).putExtra(EXTRA_TEXT, text))
    }
}
