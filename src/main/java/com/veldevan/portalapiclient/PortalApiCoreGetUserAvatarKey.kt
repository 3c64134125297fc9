/*
 * Fetches the avatar key for the given user id through the shared webservice, unchanged.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.avatar.AvatarKey

suspend fun getUserAvatarKey(userId: Int): TrygResponseModel<AvatarKey> {
    return PortalApiCore.webservice.getUserAvatarKey(userId = userId)
}
