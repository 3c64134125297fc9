/*
 * Sends the location body unchanged to the webservice's closest-workshop lookup and returns its
 * result.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.leaseplan.WorkshopFindByLocationBody

suspend fun getClosestWorkshopByLocation(body: WorkshopFindByLocationBody) = PortalApiCore.webservice.getClosestWorkshopByLocation(body)
