/*
 * Passes the body straight to PortalApiCore.webservice, returning that call's result unchanged.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.tryg.TrygPairBeaconBody

suspend fun trygPairBeacon(body: TrygPairBeaconBody) = PortalApiCore.webservice.trygPairBeacon(body)
