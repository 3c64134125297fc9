/*
 * Sends the selected vehicle's unit serial number to a service in the same package over a one-shot
 * binding. Each call binds with BIND_AUTO_CREATE, sends a single message once the connection comes
 * up, then unbinds. Nothing is reported back to the caller.
 */
package com.veldevan.portalapiclient.interaction

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.veldevan.portalapiclient.models.InsuredVehicle
import timber.log.Timber

/**
 * Client side of the SmartDrive service (com.veldevan.mhub.interaction.SDFrameworkService): tells it
 * which vehicle unit is selected (message 5, "MSG_SELECTED_VEHICLE_CHANGED_KEY").
 */
class SDHelper(context: Context) {

    /**
     * The application context outlives any activity, so a binding still pending holds no activity.
     */
    private val context = context.applicationContext

    fun smartDriveVehicleSelected(vehicle: InsuredVehicle) {
        val intent = Intent().setClassName(context.packageName, "com.veldevan.mhub.interaction.SDFrameworkService")
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                val message = Message.obtain(null, 5)
                // The serial number travels in a Bundle set as the message object; a null serial
                // is stored as null.
                message.obj = Bundle().apply { putString("MSG_SELECTED_VEHICLE_CHANGED_KEY", vehicle.unitSerialNumber) }
                try {
                    service?.let { Messenger(it).send(message) }
                } catch (e: RemoteException) {
                    Timber.e(e)
                }
                // Unbinding here ends the one-shot binding even when the send failed, so each call
                // leaves no connection behind.
                context.unbindService(this)
            }

            override fun onServiceDisconnected(name: ComponentName?) {}
        }
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }
}
