package com.veldevan.viper.features.augmented_reality.representation

/** Device orientation for the AR screen, read while started. */
interface SensorProvider {
    fun start()
    fun stop()

    /** Fills angles with azimuth, pitch and roll in radians (azimuth first). */
    fun getEulerAngles(angles: FloatArray)
}
