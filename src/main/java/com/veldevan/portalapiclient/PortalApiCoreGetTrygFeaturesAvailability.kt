/*
 * Asks the shared webservice which features are available and returns its wrapped result
 * unchanged.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.tryg.features.TrygFeatureAvailabilityResult

suspend fun getTrygFeaturesAvailability(): TrygResponseModel<TrygFeatureAvailabilityResult> {
    return PortalApiCore.webservice.getTrygFeaturesAvailability()
}
