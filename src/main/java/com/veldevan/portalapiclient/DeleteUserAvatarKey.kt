package com.veldevan.portalapiclient

/**
 * Deletes stored key for User's avatar, thus deleting the avatar associated with the User
 * @return ResponseBody
 */
suspend fun deleteUserAvatarKey() = PortalApiCore.webservice.deleteUserAvatarKey()
