package com.veldevan.common.models

/**
 * Which unit's sent trips to fetch, from startTime (epoch milliseconds) on.
 */
data class GetSentTripsParameters(
    val unitSerialNumber: String?,
    val startTime: Long
)
