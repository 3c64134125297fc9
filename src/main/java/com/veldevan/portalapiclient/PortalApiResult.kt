package com.veldevan.portalapiclient

import java.io.IOException
import retrofit2.Response

/**
 * Outcome of a webservice call made through safeApiCall: the body of a successful answer, or the
 * HTTP code with the error body text (code 0 when the call did not reach the server).
 */
sealed class PortalApiResult<out T> {
    data class Success<out T>(val data: T) : PortalApiResult<T>()
    data class Error(val code: Int, val message: String?) : PortalApiResult<Nothing>()
}

/**
 * Runs one webservice call and wraps its answer; a body-less success (e.g. Void) carries null.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> safeApiCall(apiCall: suspend () -> Response<T>): PortalApiResult<T> = try {
    val response = apiCall()
    if (response.isSuccessful) PortalApiResult.Success(response.body() as T)
    else PortalApiResult.Error(response.code(), response.errorBody()?.string())
} catch (e: IOException) {
    PortalApiResult.Error(0, e.message)
}
