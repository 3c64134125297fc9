package com.veldevan.portalapiclient.models

/**
 * Kind of a driving exception. Gson maps the portal's value by constant name.
 */
enum class EventExceptionType {
    ACCELERATION,
    ACCIDENT,
    BRAKING,
    CORNERING,
    IDLE,
    SPEEDING,
    TOWING
}
