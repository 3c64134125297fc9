/*
 * Forwards the SetUserAvatarBody to setUserAvatarKey on PortalApiCore.webservice and returns its
 * result.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.avatar.SetUserAvatarBody

suspend fun setUserAvatarKeyRequest(
    setUserAvatarBody: SetUserAvatarBody
) = PortalApiCore.webservice.setUserAvatarKey(setUserAvatarBody)
