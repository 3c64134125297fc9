/*
 * Passes the URL, header map, params and body unchanged to PortalApiCore.webservice.postSomething
 * and returns its result.
 */
package com.veldevan.portalapiclient

internal suspend fun postSomething(
  url: String, headerMap: Map<String, String>, params: Map<String, String>, body: Any
) = PortalApiCore.webservice.postSomething(
  url,
  headerMap, params, body
)
