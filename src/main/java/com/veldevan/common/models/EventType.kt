package com.veldevan.common.models

/**
 * Portal event types the app sends or looks for; eventName is the portal's event type
 * description.
 */
enum class EventType(val eventName: String) {
    TripStartup("Trip Startup"),
    TripShutdown("Trip Shutdown"),
    GeofenceEntry("Geofence Entry"),
    GeofenceExit("Geofence Exit"),
    AccidentAnalysisPeakAboveThreshold("Accident Analysis - Accident Peak Above Threshold")
}
