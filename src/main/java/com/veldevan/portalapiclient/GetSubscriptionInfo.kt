/*
 * Delegates to the webservice to fetch subscription info for the given id.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.PortalApiCore.webservice

suspend fun getSubscriptionInfo(subscriptionId: Int) = webservice.getSubscriptionInfo(subscriptionId)
