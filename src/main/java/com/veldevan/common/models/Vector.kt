package com.veldevan.common.models

/**
 * One accelerometer sample (or an average of samples) in the SBeacon's raw units.
 */
class Vector {
    var x: Int = 0
    var y: Int = 0
    var z: Int = 0
}
