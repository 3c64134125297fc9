package com.veldevan.viper.features.image_recognition.utils

import android.util.Rational
import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis

/**
 * The camera set-up of the image recognition screen for a display of the given aspect ratio and
 * size: the back camera, and analysis of only the latest frame (older ones are dropped while the
 * classifier is busy).
 */
data class CameraConfiguration(val aspectRatio: Rational, val size: Size) {
    val lensFacing: Int = CameraSelector.LENS_FACING_BACK
    val readerMode: Int = ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST
    val queueDepth: Int = 1
}
