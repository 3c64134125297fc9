package com.veldevan.common.models

/**
 * Trip state an SBeacon reports in its trip status characteristic. UNKNOWN until the beacon has
 * reported.
 */
enum class TripStatus {
    UNKNOWN,
    NO_TRIP,
    TRIP_IN_PROGRESS
}
