/*
 * Sends the zip code body unchanged to the webservice's closest-workshop lookup.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.leaseplan.WorkshopFindByZipCodeBody

suspend fun getClosestWorkshopByZipCode(body: WorkshopFindByZipCodeBody) = PortalApiCore.webservice.getClosestWorkshopByZipCode(body)
