/*
 * Turns a failed Retrofit response into a ServiceError plus an optional message.
 * parseErrorFromJson reads the error body once and tries to parse it. extractError then tests
 * sources in a fixed order: known error strings in the parsed body, its numeric status, its
 * description or error text, the response headers, one exact body text, and last the HTTP status
 * code. Each step runs only while no error has been chosen, so earlier sources win.
 */
package com.veldevan.portalapiclient

import com.google.gson.JsonParseException
import java.io.IOException
import retrofit2.Response
import timber.log.Timber

object ServiceErrorUtil {

    /**
     * Always returns a non-null ServiceError, while the message may be null. For example, a 503
     * with no usable body or headers gives SERVER_CONNECTION_ERROR with the HTTP status message.
     */
    fun extractError(response: Response<*>): Pair<ServiceError, String?> {
        // Reading the error body consumes it, so both the raw text and its parsed form are kept
        // for all the checks below.
        val (errorBody, errorJSON) = parseErrorFromJson(response)

        return response.run {

            var error: ServiceError? = null
            var extendedError: String? = null

            // A body that parsed as JSON is checked first, and the three known error strings each
            // take the description as their message.
            if (errorJSON != null) {
                if ("invalid_grant" == errorJSON.error) {
                    error = ServiceError.AUTHENTICATION_ERROR
                    extendedError = errorJSON.errorDescription
                } else if ("WrongDevice" == errorJSON.error) {
                    error = ServiceError.DEVICE_ID_CHANGED
                    extendedError = errorJSON.errorDescription
                } else if ("InvalidShippingAddress" == errorJSON.error) {
                    error = ServiceError.CHRONOPOST_ERROR
                    extendedError = errorJSON.errorDescription
                } else if (errorJSON.status > 0) {
                    error = when (errorJSON.status) {
                        400103 -> ServiceError.PASSWORD_EQUALS_TO_USERNAME
                        400104 -> ServiceError.PASSWORD_WEAK
                        400105 -> ServiceError.PASSWORD_ALREADY_USED
                        400106 -> ServiceError.INCORRECT_PASSWORD_CHAR
                        400107 -> ServiceError.INCORRECT_OLD_PASSWORD
                        400120 -> ServiceError.USERNAME_ALREADY_EXISTS
                        400121, 400127 -> ServiceError.EMAIL_ALREADY_EXISTS
                        400122, 400124 -> ServiceError.INVALID_EMAIL
                        400123, 400125 -> ServiceError.INVALID_USERNAME
                        400126, 400128 -> ServiceError.INVALID_USER_TYPE
                        400129 -> ServiceError.USERNAME_NOT_PROVIDED
                        400130 -> ServiceError.EMAIL_NOT_PROVIDED
                        400131 -> ServiceError.EMAIL_ADDRESS_NOT_VALID
                        400132 -> ServiceError.TOO_LONG_USERNAME
                        400133 -> ServiceError.PASSWORD_NOT_PROVIDED
                        400134 -> ServiceError.AGREEMENT_NOT_ACCEPTED
                        400135 -> ServiceError.NAME_NOT_PROVIDED
                        400136 -> ServiceError.PHONE_NOT_PROVIDED
                        400137 -> ServiceError.USER_NOT_FOUND
                        400138 -> ServiceError.POLICY_NUMBER_NOT_PROVIDED
                        400139 -> ServiceError.BEACON_ID_NOT_PROVIDED
                        400140 -> ServiceError.NEM_ID_LOGIN_REQUIRED
                        400141 -> ServiceError.CONVERSION_TO_PREMIUM_FAILED
                        400142 -> ServiceError.CODE_NOT_PROVIDED
                        400143 -> ServiceError.INVALID_CODE
                        400144 -> ServiceError.FAILED_TO_LINK_BEACON
                        400145 -> ServiceError.FAILED_TO_GET_CUSTOMER_INFO
                        400146 -> ServiceError.FAILED_TO_GET_CUSTOMER_ADDRESS
                        400147 -> ServiceError.CONSENT_DEFINITION_NAME_NOT_PROVIDED
                        400148 -> ServiceError.CONSENT_DEFINITION_NOT_FOUND
                        400149 -> ServiceError.CONSENT_NOT_AVAILABLE
                        400150 -> ServiceError.REVOKE_CONSENT_NOT_ALLOWED
                        400151 -> ServiceError.REVOKE_CONSENT_NOT_SET
                        400152 -> ServiceError.NO_ACCESS_TO_POLICY
                        400153 -> ServiceError.SOCIAL_CONNECTION_NOT_FOUND
                        400154 -> ServiceError.SOCIAL_CONNECTION_ALREADY_EXISTS
                        400155 -> ServiceError.ACCEPTING_USER_NOT_FOUND
                        400158 -> ServiceError.SOCIAL_CONNECTION_REQUEST_DEACTIVATED
                        400159 -> ServiceError.SOCIAL_CONNECTION_REQUEST_REJECTED
                        else -> null
                    }
                }

                // JSON that matched nothing still yields SERVER_CONNECTION_ERROR when it carries
                // any text, and the description is preferred over the error string as the message.
                if (error == null) {
                    when {
                        errorJSON.errorDescription != null -> {
                            error = ServiceError.SERVER_CONNECTION_ERROR
                            extendedError = errorJSON.errorDescription
                        }
                        errorJSON.error != null -> {
                            error = ServiceError.SERVER_CONNECTION_ERROR
                            extendedError = errorJSON.error
                        }
                    }
                }
            }

            // Headers are consulted only when the body gave no answer.
            if (error == null) {
                val errorCode = headers()["x-error-typeid"]?.toInt()

                // A type id of 220 takes precedence over any reason phrase.
                if (errorCode != null && errorCode == 220) {
                    error = ServiceError.DRP_NO_DATA
                } else {
                    // A non-empty reason phrase becomes the message and the status code picks the
                    // error, so a 404 with a phrase gives UNKNOWN_SERVICE_ERROR and a 502 gives
                    // SERVER_CONNECTION_ERROR.
                    headers()["x-reason-phrase"]?.takeIf { it.isNotEmpty() }?.let {
                        error = when {
                            code() >= 500 -> ServiceError.SERVER_CONNECTION_ERROR
                            else -> ServiceError.UNKNOWN_SERVICE_ERROR
                        }
                        extendedError = headers()["x-reason-phrase"]
                    }
                }
            }

            // This is an exact, case-sensitive match on the whole body text.
            if (error == null && !errorBody.isNullOrEmpty() && errorBody == "There are no vouchers available.") {
                error = ServiceError.NO_VOUCHERS
            }

            // This is the last resort, so error is never null past this block, which is what makes
            // the !! below hold.
            if (error == null) {
                error = if (code() >= 500) ServiceError.SERVER_CONNECTION_ERROR else ServiceError.UNKNOWN_SERVICE_ERROR

                // A raw, non-JSON error body is passed on as the message
                if (errorBody.isNullOrEmpty() || errorJSON != null) {
                    // Any earlier message is kept when the status line message is empty.
                    extendedError = if (raw().message.isNotEmpty()) raw().message else extendedError
                } else {
                    extendedError = errorBody
                }
            }

            return Pair(error!!, extendedError)
        }
    }

    /**
     * Returns the body text and its parsed form, and either may be null. If reading fails, both
     * stay null. If only parsing fails, the text is kept and errorJSON stays null, so extractError
     * later uses the raw text as the message.
     */
    private fun parseErrorFromJson(response: Response<*>): Pair<String?, Error?> {
        var errorBody: String? = null
        var errorJSON: Error? = null

        try {
            response.errorBody()?.let {
                errorBody = it.string()
                errorJSON = Error.fromJSON(errorBody)
            }
        } catch (exception: IOException) {
            Timber.i("ErrorBody parsing failure: $exception")
        } catch (exception: JsonParseException) {
            Timber.i("ErrorBody parsing failure: $exception")
        }

        return Pair(errorBody, errorJSON)
    }
}
