/*
 * Reports failed portal API calls to Firebase Crashlytics as non-fatal exceptions tagged with the
 * user's id and name; successful responses are ignored.
 */
package com.veldevan.viper.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.veldevan.portalapiclient.exceptions.PortalException
import com.veldevan.portalapiclient.models.PortalExceptionEvent

object FirebaseEventUtils {

    /**
     * Is called when we want to send a portal exception to firebase
     */
    fun logPortalException(exceptionEvent: PortalExceptionEvent) {
        if (!exceptionEvent.response.isSuccessful) {
            val errorMessage = exceptionEvent.response.errorMessage ?: "No message"
            // A missing user gives -1 and a placeholder name. The custom keys are set before
            // recordException so they are attached to this report.
            val userId = exceptionEvent.user?.userId ?: -1
            val userName = exceptionEvent.user?.userName ?: "Username not found"

            FirebaseCrashlytics.getInstance().setCustomKey("user_id", userId)
            FirebaseCrashlytics.getInstance().setCustomKey("user_name", userName)
            // The message joins URL, response code and error text, for example "<url> - 500 No
            // message" when the response has no error message.
            FirebaseCrashlytics.getInstance().recordException(
                PortalException("${exceptionEvent.url} - ${exceptionEvent.responseCode} $errorMessage")
            )
        }
    }

}
