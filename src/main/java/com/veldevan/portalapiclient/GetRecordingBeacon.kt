/*
 * Delegates to the webservice to fetch the recording beacon for a subscription id.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.PortalApiCore.webservice

suspend fun getRecordingBeacon(subscriptionId: Int) = webservice.getRecordingBeacon(subscriptionId)
