package com.veldevan.mhub.app

/**
 * Stand-in: phone-distraction detection (a sensor-fusion engine of the SmartDrive library) is not
 * in this tree. What the app reads is the names of the events it reports.
 */
class DistractionDetectionManager {

    enum class DistractionDetectionEvent {
        PHONE_CALL,
        SMS_SENT
    }
}
