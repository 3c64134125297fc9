/*
 * Forwards the UserFeedback object to sendUserFeedback on the shared PortalApiCore.webservice.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.UserFeedback

suspend fun sendUserFeedbackRequest(
    feedback: UserFeedback
) = PortalApiCore.webservice.sendUserFeedback(feedback)
