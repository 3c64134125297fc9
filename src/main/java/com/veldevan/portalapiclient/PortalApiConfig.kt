/*
 * Mutable holder for a base URL, app id and version name.
 */
package com.veldevan.portalapiclient

data class PortalApiConfig(
    var baseUrl: String,
    var appId: String,
    var versionName: String
)
