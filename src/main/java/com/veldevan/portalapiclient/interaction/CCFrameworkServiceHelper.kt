/*
 * Bridges Android Messenger requests to PortalApi calls. Each handler reads its arguments from the
 * Message's obj, arg1, arg2 and data bundle on the calling thread. It then launches a coroutine in
 * one shared scope, switches to the backgroundHeavy dispatcher for the network call, and hands the
 * result and a fixed numeric code to ResponseHelper, which replies to msg.replyTo. All coroutines
 * share one SupervisorJob, so one failing call does not cancel the others. destroy() cancels that
 * job, after which no handler's work runs.
 */
package com.veldevan.portalapiclient.interaction

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.veldevan.common.CoroutineDispatcherProvider
import com.veldevan.common.models.BufferedTripParameters
import com.veldevan.common.models.GetSentTripsParameters
import com.veldevan.portalapiclient.PortalApi
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import timber.log.Timber

class CCFrameworkServiceHelper(val context: Context) {
/**
 * Coroutine Helper
 */
    private val coroutineSupervisor: CompletableJob = SupervisorJob()
    /**
     * Because children of a SupervisorJob report failures here instead of cancelling the scope, an
     * exception from PortalApi is only logged, and that request gets no reply.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler {
            _, throwable ->
        throwable.printStackTrace()
        Timber.e(throwable, "CoroutineExceptionHandler: $throwable")
    }
    internal val dispatcherProvider = CoroutineDispatcherProvider()
    /**
     * Coroutines start on the main dispatcher and switch per call. The handler is passed at each
     * launch because it is not part of this scope's context.
     */
    private val viewModelScope = CoroutineScope(dispatcherProvider.main + coroutineSupervisor)

    /**
     * End Coroutine Helper
     */

    fun onSaveBeacon(msg: Message) {
        // Requests without obj or replyTo are dropped silently, since there would be nowhere to
        // send a reply.
        if (invalidMessage(msg)) return

        val uuId = msg.obj.toString()
        val majorID: Int = msg.arg1
        val minorID: Int = msg.arg2
        val b: Bundle = msg.data
        val replyTo: Messenger = msg.replyTo
        // A missing bundle key becomes an empty string, which is still passed to PortalApi.
        val jsonBeacon: String = b.getString("MSG_BEACON_OBJECT_KEY") ?: ""


        this.viewModelScope.launch(coroutineExceptionHandler) {
            withContext(dispatcherProvider.backgroundHeavy) {
                var response = PortalApi.saveBeacon(uuId, majorID, minorID, jsonBeacon)
                ResponseHelper.sendVoidResponse(23, context, replyTo, response)
            }
        }
    }
    fun onRecordingBeacon(msg: Message) {
        if (invalidMessage(msg)) return
        val replyTo: Messenger = msg.replyTo
        val subscriptionId: Int = msg.arg1
        this.viewModelScope.launch(coroutineExceptionHandler) {
            withContext(dispatcherProvider.backgroundHeavy) {
                var response = PortalApi.getRecordingBeacon(subscriptionId)
                ResponseHelper.sendJsonObjectResponse(25, context, replyTo, response)
            }
        }
    }

    fun onSetRecordingBeacon(msg: Message) {
        if (invalidMessage(msg)) return
        // Unlike the toString in onSaveBeacon, this cast requires obj to be a String. Any other
        // type throws on the calling thread before a coroutine starts.
        val uuId = msg.obj as String
        val majorID: Int = msg.arg1
        val minorID: Int = msg.arg2
        val b: Bundle = msg.data
        // Bundle.getInt returns 0 when the key is absent.
        val subscriptionId = b.getInt("MSG_SUBSCRIPTION_ID_KEY")
        val replyTo: Messenger = msg.replyTo

        this.viewModelScope.launch(coroutineExceptionHandler) {
            withContext(dispatcherProvider.backgroundHeavy) {
                var response = PortalApi.setRecordingBeacon(subscriptionId, uuId, majorID, minorID)
                ResponseHelper.sendVoidResponse(27, context, replyTo, response)
            }
        }
    }

    fun onUpdateBeaconBatteryStatus(msg: Message) {
        if (invalidMessage(msg)) return
        val uuId = msg.obj.toString()
        val majorID: Int = msg.arg1
        val minorID: Int = msg.arg2
        val b: Bundle = msg.data
        val replyTo: Messenger = msg.replyTo
        val jsonBody: String = b.getString("MSG_BATTERY_STATUS_KEY") ?: ""
        // Both strings default to empty when their keys are absent.
        val reportedOn: String = b.getString("MSG_BATTERY_STATUS_REPORTED_ON_KEY") ?: ""
        this.viewModelScope.launch(coroutineExceptionHandler) {
            withContext(dispatcherProvider.backgroundHeavy) {
                var response = PortalApi.updateBeaconBatteryStatus(uuId, majorID, minorID, reportedOn, jsonBody)
                ResponseHelper.sendVoidResponse(211, context, replyTo, response)
            }
        }
    }



    /**
     * Does not use invalidMessage and only requires obj to be GetSentTripsParameters. Any other
     * obj is ignored without a reply.
     */
    fun getTrip(msg: Message) {
        if (msg.obj is GetSentTripsParameters) {
            val getTripsParameters = msg.obj as GetSentTripsParameters
            val replyTo = msg.replyTo
            this.viewModelScope.launch(coroutineExceptionHandler) {
                withContext(dispatcherProvider.backgroundHeavy) {
                    // Sends one reply per insured vehicle whose unitSerialNumber equals the
                    // requested one, and none if nothing matches. For example, two vehicles with
                    // the requested serial lead to two getTripsAsJson calls and two replies.
                    for (vehicle in PortalApi.insuredVehicles) {
                        if (vehicle.unitSerialNumber == null || getTripsParameters.unitSerialNumber == null) continue
                        //Note: there could be multiple unsent Entries. We only need to return the one matching
                        // the specific device that made the request.
                        if (vehicle.unitSerialNumber == getTripsParameters.unitSerialNumber) {
                            if (getTripsParameters.unitSerialNumber == null) continue
                            // Joda's DateTime constructor interprets startTime by its runtime
                            // type, for example as epoch milliseconds for a Long.
                            val startTime = DateTime(getTripsParameters.startTime)
                            val policyVehicleUnitId = vehicle.policyVehicleUnitId.toString()
                            val response = PortalApi.getTripsAsJson(
                                startTime,
                                policyVehicleUnitId
                            )

                            ResponseHelper.sendJsonObjectResponse(12, context, replyTo, response)

                        }
                    }
                }
            }
        }
    }


    fun sendTrip(msg: Message) {
        if (invalidMessage(msg)) return
        val batchStr = msg.obj as String
        val replyTo = msg.replyTo
        Timber.i(batchStr)

        // Parsing happens on the calling thread, and batchStr must be a JSON object or
        // asJsonObject throws before launch. addProperty replaces any existing Username, so
        // {"Username":"x","a":1} is sent with the PortalApi username in place of "x".
        val json: JsonElement = JsonParser().parse(batchStr)
        val jsonObject: JsonObject = json.asJsonObject
        jsonObject.addProperty("Username", PortalApi.getUsername())
        this.viewModelScope.launch(coroutineExceptionHandler) {
            withContext(dispatcherProvider.backgroundHeavy) {
                val jsonBody = jsonObject.toString()
                val response = PortalApi.sendBatchWithTripData(jsonBody)
                ResponseHelper.sendJsonObjectResponse(11, context, replyTo, response)
            }
        }

    }

    fun confirmTrip(msg: Message) {
        if (invalidMessage(msg)) return
        val replyTo = msg.replyTo
        // obj must be a BufferedTripParameters, or the cast throws on the calling thread.
        // resetTrip has the same requirement.
        val bufferedParameter = msg.obj as BufferedTripParameters
        this.viewModelScope.launch(coroutineExceptionHandler) {
            withContext(dispatcherProvider.backgroundHeavy) {
                val response = PortalApi.confirmTrip(bufferedParameter)
                ResponseHelper.sendJsonObjectResponse(13, context, replyTo, response)
            }
        }
    }

    fun resetTrip(msg: Message) {
        if (invalidMessage(msg)) return
        val replyTo = msg.replyTo
        val bufferedParameter = msg.obj as BufferedTripParameters
        this.viewModelScope.launch(coroutineExceptionHandler) {
            withContext(dispatcherProvider.backgroundHeavy) {
                val response = PortalApi.resetTrip(bufferedParameter)
                ResponseHelper.sendJsonObjectResponse(14, context, replyTo, response)
            }
        }
    }

    fun destroy() {
        // Cancels every running request coroutine, which then sends no reply. Later launches in
        // viewModelScope complete as cancelled without running their blocks.
        coroutineSupervisor.cancel()
    }


    private fun invalidMessage(msg: Message): Boolean {
        // Checks only for null, not the type of obj, so the casts in the handlers can still fail.
        return msg.obj == null || msg.replyTo == null
    }

}
