package com.veldevan.portalapiclient.models

import com.veldevan.portalapiclient.ServiceResponse

/**
 *
 * PortalException event data class.
 *
 * @constructor Create a new PortalExceptionEvent.
 *
 * @param user  [InsuredPerson]
 * @param url   URL that was called
 * @param responseCode  Portal API return code
 * @param response  [ServiceResponse]
 */
data class PortalExceptionEvent(
    val user: InsuredPerson?,
    val url : String,
    val responseCode: Int,
    val response: ServiceResponse<*>,
)
