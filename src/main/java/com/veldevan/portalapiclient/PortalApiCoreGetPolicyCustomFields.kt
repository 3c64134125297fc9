package com.veldevan.portalapiclient

/**
 * Fetch custom fields for an existing Insurance Policy from Scope Portal.
 *@param policyNumber The number of the policy.
 */
internal suspend fun PortalApiCore.getPolicyCustomFields(policyNumber: Int) = webservice.getPolicyCustomFields(policyNumber)
