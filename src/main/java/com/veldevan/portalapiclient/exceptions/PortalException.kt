package com.veldevan.portalapiclient.exceptions

/**
 * A portal call that failed, reported to crash logging with the call's description as message.
 */
class PortalException(message: String) : Exception(message)
