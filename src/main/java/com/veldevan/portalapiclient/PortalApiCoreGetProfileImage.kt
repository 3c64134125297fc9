package com.veldevan.portalapiclient

/**
 * Gets the user's profile image
 * @param userName the username of the user
 */
internal suspend fun PortalApiCore.getProfileImage(userName: String) = webservice.getProfileImage(userName)
