/*
 * Joins url and the current text of filter with no separator, then requests tenant setting values
 * from the result.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.PortalApiCore.webservice

suspend fun getTenantSettingValues(url: String, filter: StringBuilder) =
    webservice.getTenantSettingValues("$url$filter")
