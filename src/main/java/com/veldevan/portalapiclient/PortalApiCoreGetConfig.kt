/*
 * Requests config for the url and build number, always passing "android" as the fixed middle
 * argument.
 */
package com.veldevan.portalapiclient

suspend fun getConfig(url: String, buildNumber: Int)
        = PortalApiCore.webservice.getConfig(url, "android", buildNumber)
