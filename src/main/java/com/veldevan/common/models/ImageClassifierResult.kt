package com.veldevan.common.models

/**
 * One label of the car-side classifier with its score (0..1).
 */
data class ImageClassifierResult(
    val label: ImageClassifierLabel,
    val percentage: Float
) {
    enum class ImageClassifierLabel {
        NegativeVehicle, Front, FrontLeft, FrontRight, Left, Right, Back, BackLeft, BackRight
    }
}
