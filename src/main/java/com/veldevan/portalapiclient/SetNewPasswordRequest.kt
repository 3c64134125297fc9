/*
 * Forwards a SetNewPasswordBody to setNewPassword on PortalApiCore.webservice, returning that
 * call's result.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.reset_password.SetNewPasswordBody

suspend fun setNewPasswordRequest(
    body: SetNewPasswordBody
) = PortalApiCore.webservice.setNewPassword(body)
