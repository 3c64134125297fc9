package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.PortalApiCore.webservice

/**
 * headerMap and params are string maps, forwarded here without any conversion.
 */
suspend fun getSomething(url: String, headerMap: Map<String, String>, params: Map<String, String>) =
    webservice.getSomething(url, headerMap, params)
