package com.veldevan.viper.features.augmented_reality.representation

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Orientation from the rotation-vector sensor (which the system fuses from gyroscope, accelerometer
 * and magnetometer), with the axes remapped for a phone held upright with the camera facing forward.
 */
class GyroscopeAndRotationSensorProvider(private val sensorManager: SensorManager) : SensorProvider, SensorEventListener {

    private val rotationMatrix = FloatArray(9)
    private val remappedMatrix = FloatArray(9)
    private val eulerAngles = FloatArray(3)

    override fun start() {
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    override fun stop() = sensorManager.unregisterListener(this)

    override fun getEulerAngles(angles: FloatArray) {
        synchronized(eulerAngles) { eulerAngles.copyInto(angles) }
    }

    override fun onSensorChanged(event: SensorEvent) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedMatrix)
        synchronized(eulerAngles) { SensorManager.getOrientation(remappedMatrix, eulerAngles) }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
