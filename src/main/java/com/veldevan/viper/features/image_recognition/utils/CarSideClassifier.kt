package com.veldevan.viper.features.image_recognition.utils

import android.graphics.Bitmap
import com.veldevan.common.models.ImageClassifierResult
import com.veldevan.common.models.ImageClassifierResult.ImageClassifierLabel

/**
 * Stand-in for the car side classifier, an on-device model that is not in the tree (no model, no
 * engine). It does not look at the picture: it answers the side it is told (the manually chosen
 * one) with full confidence and every other label with 0, so the session flow can run.
 */
object CarSideClassifier {
    fun classify(@Suppress("UNUSED_PARAMETER") bitmap: Bitmap, chosenSide: ImageClassifierLabel) =
        ImageClassifierLabel.values().mapTo(ArrayList()) { ImageClassifierResult(it, if (it == chosenSide) 1f else 0f) }
}
