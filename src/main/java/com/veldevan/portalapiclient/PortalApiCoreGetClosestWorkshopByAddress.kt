/*
 * Sends the address body unchanged to the webservice's closest-workshop lookup.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.leaseplan.WorkshopFindByAddressBody

suspend fun getClosestWorkshopByAddress(body: WorkshopFindByAddressBody) = PortalApiCore.webservice.getClosestWorkshopByAddress(body)
