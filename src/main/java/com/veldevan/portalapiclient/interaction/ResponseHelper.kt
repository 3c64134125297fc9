/*
 * The three public senders differ only in whether the result is attached: the array and object
 * variants attach it, the void variant never does, and all share the one private send.
 */
package com.veldevan.portalapiclient.interaction

import android.content.Context
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.google.gson.Gson
import com.veldevan.portalapiclient.ServiceError
import com.veldevan.portalapiclient.ServiceResponse
import timber.log.Timber

/**
 * Builds CCFrameworkService's replies: a Message with the request's what code, arg1 1 on success
 * and 0 on failure, the result as JSON under MSG_RESPONSE_KEY and the error's name under
 * MSG_ERROR_KEY. A null replyTo gets nothing.
 */
object ResponseHelper {
    const val MSG_RESPONSE_KEY = "MSG_RESPONSE_KEY"
    const val MSG_ERROR_KEY = "MSG_ERROR_KEY"

    fun sendJsonArrayResponse(what: Int, context: Context, replyTo: Messenger?, response: ServiceResponse<*>) =
        send(what, replyTo, response, true)

    fun sendJsonObjectResponse(what: Int, context: Context, replyTo: Messenger?, response: ServiceResponse<*>) =
        send(what, replyTo, response, true)

    fun sendVoidResponse(what: Int, context: Context, replyTo: Messenger?, response: ServiceResponse<*>) =
        send(what, replyTo, response, false)

    private fun send(what: Int, replyTo: Messenger?, response: ServiceResponse<*>, withResult: Boolean) {
        val reply = Message.obtain(null, what, if (response.isSuccessful) 1 else 0, 0)
        val result = response.result
        if (withResult && result != null) {
            // A String result is sent as it is; any other object is serialized by a new Gson, so a
            // list of two items becomes JSON array text.
            reply.data.putString(MSG_RESPONSE_KEY, result as? String ?: Gson().toJson(result))
        }
        if (!response.isSuccessful) {
            // A failed response with no error code reports UNKNOWN_SERVICE_ERROR's name, so a
            // failed reply always carries the error key.
            reply.data.putString(MSG_ERROR_KEY, (response.errorCode ?: ServiceError.UNKNOWN_SERVICE_ERROR).name)
        }
        // A reply the remote side can't receive is only logged, and the caller sees no error.
        try {
            replyTo?.send(reply)
        } catch (e: RemoteException) {
            Timber.w(e, "reply $what not delivered")
        }
    }
}
