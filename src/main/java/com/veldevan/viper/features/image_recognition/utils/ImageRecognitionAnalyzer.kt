package com.veldevan.viper.features.image_recognition.utils

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.veldevan.viper.ImageRecognitionViewModel

/**
 * Hands each camera frame, with its rotation, to the view model's automatic car side recognition
 * while the view model is ready for one; the frame is released afterwards.
 */
class ImageRecognitionAnalyzer(private val viewModel: ImageRecognitionViewModel) : ImageAnalysis.Analyzer {

    @androidx.camera.core.ExperimentalGetImage
    override fun analyze(image: ImageProxy) {
        image.use {
            val frame = it.image
            if (frame != null && viewModel.readyToAnalyzeImage()) {
                viewModel.onAutoCameraModeAnalysis(frame, it.imageInfo.rotationDegrees)
            }
        }
    }
}
