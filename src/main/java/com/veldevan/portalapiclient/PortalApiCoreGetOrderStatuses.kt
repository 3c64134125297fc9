package com.veldevan.portalapiclient

/**
 * Gets a summary of all the Orders associated with the subscription
 */
internal suspend fun PortalApiCore.getOrderStatuses(subscriptionId: Int) = webservice.getOrderStatuses(subscriptionId)
