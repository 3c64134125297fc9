package com.veldevan.ibeacons.scpBluetoothScanner

import android.content.Context

import com.veldevan.common.models.IncidentRecord
import com.veldevan.common.models.SDBeacon
import com.veldevan.common.models.TripStatus
import com.veldevan.ibeacons.IBFHelper

/**
 * Passes what the scanner learns about the vehicle's beacon on: to SmartDrive, through the
 * listener its trip engine registers, and to the app as IBFHelper events (my car found / lost).
 */
class SmartDriveNotifier(private val context: Context) {

    interface Listener {
        fun onIncidentsDetected(incidents: List<IncidentRecord>)
        fun onMyCarDetected(subscriptionUnitSerialNumber: String?)
        fun onMyCarNotDetected()
        fun onCurrentMyVehicleBeacons(beacons: List<SDBeacon>)
        fun onTripStatusChanged(tripStatus: TripStatus)
    }

    companion object {
        /** Set by the SmartDrive engine; null while SmartDrive does not listen. */
        @JvmStatic
        var listener: Listener? = null
    }

    private var myCarDetected = false

    /** The caller reuses its list, so a copy is passed on. */
    fun notifyIncidentsDetected(incidents: ArrayList<IncidentRecord>) {
        listener?.onIncidentsDetected(ArrayList(incidents))
    }

    fun notifyMyCarDetected(subscriptionUnitSerialNumber: String?) {
        listener?.onMyCarDetected(subscriptionUnitSerialNumber)
        if (!myCarDetected) {
            myCarDetected = true
            IBFHelper.sendEvent(context, IBFHelper.EVENT_MY_CAR_FOUND)
        }
    }

    fun notifyMyCarNotDetected() {
        listener?.onMyCarNotDetected()
        if (myCarDetected) {
            myCarDetected = false
            IBFHelper.sendEvent(context, IBFHelper.EVENT_MY_CAR_LOST)
        }
    }

    fun sendCurrentMyVehicleBeacons(beacons: List<SDBeacon>) {
        listener?.onCurrentMyVehicleBeacons(beacons)
    }

    fun notifyTripStatusChanges(tripStatus: TripStatus) {
        listener?.onTripStatusChanged(tripStatus)
    }
}
