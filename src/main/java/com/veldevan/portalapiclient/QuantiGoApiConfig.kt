/*
 * Carries mutable base URLs and client credentials; externalToken stays null until assigned.
 */
package com.veldevan.portalapiclient

data class QuantiGoApiConfig(
        var baseUrl: String,
        var portalBaseUrl: String,
        var clientSecret: String,
        var clientId: String,
) {
    var externalToken: String? = null
}
