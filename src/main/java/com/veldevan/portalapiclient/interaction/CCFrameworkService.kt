/*
 * Runs a bound Android service that takes requests from clients as Messages, handles each one by
 * its what code, and replies to the sender's Messenger. onCreate builds one
 * CCFrameworkServiceHelper and wraps an IncomingHandler around it in a Messenger, whose binder
 * onBind hands to clients. For several codes, the handler reads the portalApiType preference: a
 * value of 1 passes the raw Message to the helper, and any other value calls the PortalApiClient
 * singleton. Most PortalApiClient callbacks reply through ResponseHelper, using the same code that
 * arrived. The helper is created in onCreate and is destroyed in onDestroy.
 */
package com.veldevan.portalapiclient.interaction

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.veldevan.common.models.AccessoryBeacon
import com.veldevan.common.models.BufferedTripConfirmResponse
import com.veldevan.common.models.BufferedTripParameters
import com.veldevan.common.models.GetSentTripsParameters
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.PreferencesHelper
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse

import org.joda.time.DateTime

import timber.log.Timber

/*
 * Indicates the messages that this service can handle.
 * Call the corresponding methods on the proxy (PortalApiClient instance)
 * and use the designated constants for return value
*/

class CCFrameworkService : Service() {
    /**
     * Created in onCreate and shared with the handler, which uses it for every code routed on
     * portalApiType 1; onDestroy releases it.
     */
    private var ccFrameworkServiceHelper: CCFrameworkServiceHelper? = null

    /**
     * Stays null until onCreate runs; its binder is what clients receive when they bind.
     */
    private var messenger: Messenger? = null

    /**
     * Builds the helper before the handler, because the handler takes the helper as a non-null
     * constructor argument.
     */
    override fun onCreate() {
        super.onCreate()

        // Built on the application context, so the helper does not hold on to this Service
        // instance.
        ccFrameworkServiceHelper = CCFrameworkServiceHelper(applicationContext)
        // The !! cannot fail here, because the field was assigned on the line above. Handler()
        // with no Looper argument attaches to the Looper of the thread running onCreate, so every
        // incoming Message is handled on that thread.
        messenger = Messenger(
            IncomingHandler(
                applicationContext, ccFrameworkServiceHelper!!
            )
        )
    }

    /**
     * Every bind returns the binder of the same Messenger, so all clients feed one handler queue.
     */
    override fun onBind(intent: Intent): IBinder? {
        return messenger?.binder
    }

    /**
     * Only the helper is released; the messenger field keeps its reference.
     */
    override fun onDestroy() {
        super.onDestroy()

        ccFrameworkServiceHelper?.destroy()
    }

    /**
     * Holds the application context and the helper, which are passed to ResponseHelper and to the
     * helper's handlers. Each case reads what it needs from obj, arg1, arg2 or the data Bundle of
     * the Message.
     */
    class IncomingHandler(
        private val mContext: Context,
        private val ccFrameworkServiceHelper: CCFrameworkServiceHelper
    ) : Handler() {

        /**
         * The suppression covers the deprecated APIs called inside this method.
         */
        @Suppress("DEPRECATION")
        override fun handleMessage(msg: Message) {
            // Read before any asynchronous call. Once handleMessage returns, the Looper may
            // recycle msg, so the callbacks must capture this local rather than read msg.replyTo
            // later.
            val replyTo = msg.replyTo

            // Each branch that replies uses its own incoming code as the reply code, so a client
            // can match replies to requests.
            when (msg.what) {
                // Only logs the call; no request is made and no reply is sent.
                21 -> Timber.i("GET_BEACONS call received")
                22 -> {
                    Timber.i("MSG_GET_USER_ACTIVITIES call received")
                    // The result is sent back as a JSON array, while most other data-returning
                    // codes reply with a JSON object.
                    PortalApiClient.getInstance().getUserActivities(object :
                        ServiceCallback<ServiceResponse<Any>> {
                        override fun onResult(response: ServiceResponse<Any>) {
                            ResponseHelper.sendJsonArrayResponse(
                                22,
                                mContext,
                                replyTo,
                                response
                            )
                        }
                    })
                }
                210 -> {
                    // When obj is missing, the method returns without calling the portal and
                    // without replying. The codes that follow use the same pattern.
                    if (msg.obj == null) return
                    Timber.i("MSG_RENAME_USER_ACTIVITY call received")
                    // A non-String obj throws ClassCastException from the cast, out of
                    // handleMessage.
                    val userActivity = msg.obj as String
                    PortalApiClient.getInstance()
                        .renameUserActivity(userActivity, object : ServiceCallback<ServiceResponse<Void>> {
                            override fun onResult(response: ServiceResponse<Void>) {
                                ResponseHelper.sendVoidResponse(
                                    210,
                                    mContext,
                                    replyTo,
                                    response
                                )
                            }
                        })
                }
                28 -> {
                    if (msg.obj == null) return
                    Timber.i("MSG_ADD_USER_ACTIVITY call received")
                    val userActivity = msg.obj as String
                    PortalApiClient.getInstance()
                        .addUserActivity(userActivity, object : ServiceCallback<ServiceResponse<Void>> {
                            override fun onResult(response: ServiceResponse<Void>) {
                                ResponseHelper.sendVoidResponse(
                                    28,
                                    mContext,
                                    replyTo,
                                    response
                                )
                            }
                        })
                }
                29 -> {
                    if (msg.obj == null) return
                    Timber.i("MSG_REMOVE_USER_ACTIVITY call received")
                    // For this code the String in obj is an activity ID, not an activity name.
                    val activityId = msg.obj as String
                    PortalApiClient.getInstance()
                        .removeUserActivity(activityId, object : ServiceCallback<ServiceResponse<Void>> {
                            override fun onResult(response: ServiceResponse<Void>) {
                                ResponseHelper.sendVoidResponse(
                                    29,
                                    mContext,
                                    replyTo,
                                    response
                                )
                            }
                        })
                }
                // The local holds the PreferencesHelper singleton and shadows the helper field, so
                // the field is reached through this. The same pattern repeats in the later
                // branches.
                211 -> {
                    val ccFrameworkServiceHelper =
                        PreferencesHelper.getInstance()
                    // On type 1 the whole Message goes to the helper, and this handler sends no
                    // reply of its own. Otherwise, obj carries the MAC, arg1 the subscription ID
                    // and arg2 the major value.
                    if (ccFrameworkServiceHelper.portalApiType == 1) {
                        this.ccFrameworkServiceHelper.onUpdateBeaconBatteryStatus(msg)
                    } else {
                        if (msg.obj == null) return
                        val mac = msg.obj as String
                        val subscriptionId = msg.arg1
                        val majorValue = msg.arg2
                        // Bundle.getString gives null for an absent key, and that null is passed
                        // through to the portal call unchanged.
                        val batteryStatus = msg.data.getString("MSG_BATTERY_STATUS_KEY")
                        val batteryStatusReportedOn = msg.data.getString(
                            "MSG_BATTERY_STATUS_REPORTED_ON_KEY"
                        )
                        val portalApiClient = PortalApiClient.getInstance()
                        portalApiClient.updateBeaconBatteryStatus(
                            mac, subscriptionId, majorValue,
                            batteryStatusReportedOn, batteryStatus, object : ServiceCallback<ServiceResponse<Void>> {
                                override fun onResult(response: ServiceResponse<Void>) {
                                    ResponseHelper.sendVoidResponse(
                                        211,
                                        mContext,
                                        replyTo,
                                        response
                                    )
                                }
                            })
                    }
                }
                // Saves a beacon. For types other than 1, the minor value comes from the Bundle as
                // a String, and the major value comes from arg2 as an int.
                23 -> {
                    val ccFrameworkServiceHelper =
                        PreferencesHelper.getInstance()
                    if (ccFrameworkServiceHelper.portalApiType == 1) {
                        this.ccFrameworkServiceHelper.onSaveBeacon(msg)
                    } else {
                        if (msg.obj == null) return
                        val mac = msg.obj as String
                        val subscriptionId = msg.arg1
                        val majorValue = msg.arg2
                        // The Bundle key's name does not match its use: here the String is passed
                        // as the minor value.
                        val minorValue = msg.data.getString("MSG_BEACON_OBJECT_KEY")
                        val portalApiClient = PortalApiClient.getInstance()
                        portalApiClient.saveBeacon(
                            mac, subscriptionId,
                            majorValue, minorValue, object : ServiceCallback<ServiceResponse<Void>> {
                                override fun onResult(response: ServiceResponse<Void>) {
                                    ResponseHelper.sendVoidResponse(
                                        23,
                                        mContext,
                                        replyTo,
                                        response
                                    )
                                }
                            })
                    }
                }
                // Not switched on portalApiType: removal always goes to PortalApiClient. Here arg1
                // is the unit ID and arg2 the subscription ID, the reverse of the order in the
                // other beacon codes.
                24 -> {
                    if (msg.obj == null) return
                    val mac = msg.obj as String
                    val unitId = msg.arg1
                    val subscriptionId = msg.arg2
                    PortalApiClient.getInstance().removeBeacon(mac, unitId, subscriptionId, object : ServiceCallback<ServiceResponse<Void>> {
                            override fun onResult(response: ServiceResponse<Void>) {
                                ResponseHelper.sendVoidResponse(
                                    24,
                                    mContext,
                                    replyTo,
                                    response
                                )
                            }
                        })
                }
                // For types other than 1 only arg1 is read, so this branch has no obj null check.
                25 -> {
                    val ccFrameworkServiceHelper =
                        PreferencesHelper.getInstance()
                    if (ccFrameworkServiceHelper.portalApiType == 1) {
                        this.ccFrameworkServiceHelper.onRecordingBeacon(msg)
                    } else {
                        val subscriptionId = msg.arg1
                        val portalApiClient = PortalApiClient.getInstance()
                        portalApiClient.getRecordingBeacon(
                            subscriptionId, object : ServiceCallback<ServiceResponse<Any>> {
                                override fun onResult(response: ServiceResponse<Any>) {
                                    ResponseHelper.sendJsonObjectResponse(
                                        25,
                                        mContext,
                                        replyTo,
                                        response
                                    )
                                }
                            })
                    }
                }
                // Fetches trips for one vehicle. For types other than 1, obj must be a
                // GetSentTripsParameters; any other value is ignored without a reply.
                12 -> {
                    val ccFrameworkServiceHelper =
                        PreferencesHelper.getInstance()
                    if (ccFrameworkServiceHelper.portalApiType == 1) {
                        this.ccFrameworkServiceHelper.getTrip(msg)
                    } else {
                        if (msg.obj == null) return
                        // Unlike the casts in the other branches, this type check makes a wrong
                        // obj type a silent no-op instead of an exception.
                        if (msg.obj is GetSentTripsParameters) {
                            val params = msg.obj as GetSentTripsParameters
                            val portalApiClient = PortalApiClient.getInstance()
                            // A null vehicle list, or no vehicle whose serial matches, means no
                            // request is sent and the client receives no reply.
                            portalApiClient.insuredVehiclesList?.let { insList ->
                                for (insuredVehicle in insList) {
                                    // Matches on unit serial number. A vehicle with a null serial
                                    // never matches, even when params.unitSerialNumber is also
                                    // null.
                                    if (insuredVehicle.unitSerialNumber != null && insuredVehicle.unitSerialNumber == params.unitSerialNumber) {
                                        // The vehicle's policyVehicleUnitId, not its serial,
                                        // identifies the unit to getPlainLightTrips, as a String.
                                        val dateTime = DateTime(params.startTime) // Start time of trips
                                        PortalApiClient.getInstance()
                                            .getPlainLightTrips(
                                                dateTime,
                                                insuredVehicle.policyVehicleUnitId.toString(),
                                                object :
                                                    ServiceCallback<ServiceResponse<Any>> {
                                                    override fun onResult(response: ServiceResponse<Any>) {
                                                        ResponseHelper.sendJsonObjectResponse(
                                                            12,
                                                            mContext,
                                                            replyTo,
                                                            response
                                                        )
                                                    }
                                                })
                                        // Only the first matching vehicle is queried. If serials
                                        // "A", "B", "A" are listed and "A" is requested, one
                                        // request goes out, for the first "A".
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                // Updates beacon firmware from a JSON beacon in obj. The result is only logged; no
                // reply goes to replyTo.
                30 -> {
                    if (msg.obj == null) return
                    val beaconJson = msg.obj as String
                    // Gson returns null for an empty string, which the let below skips. Malformed
                    // JSON throws JsonSyntaxException out of handleMessage.
                    val beaconObj = Gson().fromJson(beaconJson, AccessoryBeacon::class.java)
                    // The parsed object supplies only the subscription ID and, for the log, the
                    // MAC. The original beaconJson string is what gets sent.
                    beaconObj?.let { accessoryBeacon ->
                        PortalApiClient.getInstance().updateBeaconFirmware(
                            accessoryBeacon.subscriptionId, beaconJson, object : ServiceCallback<ServiceResponse<Void>> {
                                override fun onResult(response: ServiceResponse<Void>) {
                                    Timber.i("Firmware version updated successfully: ${response.isSuccessful} for beacon: ${accessoryBeacon.mac}")
                                }
                            })
                    }
                }
                // Confirms a buffered trip. For types other than 1, obj must be a
                // BufferedTripParameters, or the cast throws ClassCastException.
                13 -> {
                    val ccFrameworkServiceHelper =
                        PreferencesHelper.getInstance()
                    if (ccFrameworkServiceHelper.portalApiType == 1) {
                        this.ccFrameworkServiceHelper.confirmTrip(msg)
                    } else {
                        if (msg.obj == null) return
                        val trip = msg.obj as BufferedTripParameters
                        val tripId = trip.tripId
                        val subscriptionId = trip.subscriptionId
                        val portalApiClient = PortalApiClient.getInstance()
                        portalApiClient.confirmTrip(
                            tripId, subscriptionId,
                            object :
                                ServiceCallback<ServiceResponse<BufferedTripConfirmResponse>> {
                                override fun onResult(response: ServiceResponse<BufferedTripConfirmResponse>) {
                                    ResponseHelper.sendJsonObjectResponse(
                                        13,
                                        mContext,
                                        replyTo,
                                        response
                                    )
                                }
                            })
                    }
                }
                // Mirrors the confirm branch, including the response type, but calls resetTrip.
                14 -> {
                    val ccFrameworkServiceHelper =
                        PreferencesHelper.getInstance()
                    if (ccFrameworkServiceHelper.portalApiType == 1) {
                        this.ccFrameworkServiceHelper.resetTrip(msg)
                    } else {
                        if (msg.obj == null) return
                        val trip = msg.obj as BufferedTripParameters
                        val tripId = trip.tripId
                        val subscriptionId = trip.subscriptionId
                        val portalApiClient = PortalApiClient.getInstance()
                        portalApiClient.resetTrip(
                            tripId, subscriptionId,
                            object :
                                ServiceCallback<ServiceResponse<BufferedTripConfirmResponse>> {
                                override fun onResult(response: ServiceResponse<BufferedTripConfirmResponse>) {
                                    ResponseHelper.sendJsonObjectResponse(
                                        14,
                                        mContext,
                                        replyTo,
                                        response
                                    )
                                }
                            })
                    }
                }
                // Sends trip data. For types other than 1, obj is a JSON string that must parse to
                // an object.
                11 -> {
                    val ccFrameworkServiceHelper =
                        PreferencesHelper.getInstance()
                    if (ccFrameworkServiceHelper.portalApiType == 1) {
                        this.ccFrameworkServiceHelper.sendTrip(msg)
                    } else {
                        if (msg.obj == null) return
                        val jsonString = msg.obj as String
                        Timber.i(jsonString)
                        // Adds the portal username to the trip data
                        val gsonObj = JsonParser().parse(jsonString).asJsonObject
                        // addProperty replaces any existing Username member. For example,
                        // {"a":1,"Username":"x"} becomes {"a":1,"Username":"<current username>"}.
                        gsonObj.addProperty("Username", PortalApiClient.getInstance().username)
                        PortalApiClient.getInstance()
                            .sendBatchWithTripData(gsonObj.toString(), object : ServiceCallback<ServiceResponse<Any>> {
                                    override fun onResult(response: ServiceResponse<Any>) {
                                        ResponseHelper.sendJsonObjectResponse(
                                            11,
                                            mContext,
                                            replyTo,
                                            response
                                        )
                                    }
                                })
                        // Runs right after sendBatchWithTripData returns, not after its callback,
                        // so it logs the payload that was sent.
                        Timber.i("to string: $gsonObj")
                    }
                }
                // Not switched on portalApiType. Here arg1 is the unit ID, arg2 the version, and
                // the subscription ID comes from the Bundle.
                26 -> {
                    if (msg.obj == null) return
                    val mac = msg.obj as String
                    val unitId = msg.arg1
                    val version = msg.arg2
                    // Bundle.getInt returns 0 when the key is absent, so a client that omits it
                    // sends subscription ID 0.
                    val subscriptionId: Int = msg.data.getInt("MSG_SUBSCRIPTION_ID_KEY")
                    PortalApiClient.getInstance()
                        .removeRecordingBeacon(
                            subscriptionId, mac, unitId, version,  object :
                                ServiceCallback<ServiceResponse<Void>> {
                                override fun onResult(response: ServiceResponse<Void>) {
                                    ResponseHelper.sendVoidResponse(
                                        26,
                                        mContext,
                                        replyTo,
                                        response
                                    )
                                }
                            })
                }
                // Same payload layout as the remove-recording-beacon code above, but this one is
                // switched on portalApiType.
                27 -> {
                    val ccFrameworkServiceHelper =
                        PreferencesHelper.getInstance()
                    if (ccFrameworkServiceHelper.portalApiType == 1) {
                        this.ccFrameworkServiceHelper.onSetRecordingBeacon(msg)
                    } else {
                        if (msg.obj == null) return
                        val mac = msg.obj as String
                        val unitId = msg.arg1
                        val version = msg.arg2
                        val subscriptionId: Int = msg.data.getInt("MSG_SUBSCRIPTION_ID_KEY")
                        val portalApiClient = PortalApiClient.getInstance()
                        portalApiClient.setRecordingBeacon(
                            subscriptionId, mac, unitId, version, object :
                                ServiceCallback<ServiceResponse<Void>> {
                                override fun onResult(response: ServiceResponse<Void>) {
                                    ResponseHelper.sendVoidResponse(
                                        27,
                                        mContext,
                                        replyTo,
                                        response
                                    )
                                }
                            })
                    }
                }
                else -> {
                    // Reached for any code not listed above.
                    Timber.i("ALMOST WORKED")
                    // Handler's default handleMessage does nothing, so unknown codes get no reply.
                    super.handleMessage(msg)
                }
            }
        }
    }
}
