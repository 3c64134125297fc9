package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.PortalApiCore.webservice

/**
 * headerMap and params are untyped maps, forwarded here without any conversion.
 */
suspend fun getSomething(url: String, headerMap: Map<*, *>, params: Map<*, *>) =
    webservice.getSomething(url, headerMap, params)
