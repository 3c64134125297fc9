package com.veldevan.portalapiclient

suspend fun getUserAvatarKey(userId: Int): TrygResponseModel<UserAvatarKey> {
    // The userId is passed by name and forwarded as given, with no check on its value.
    return PortalApiCore.webservice.getUserAvatarKey(userId = userId)
}
