/*
 * Builds the photo file name a car side is stored under.
 */
package com.veldevan.viper

import com.veldevan.common.models.ImageClassifierResult

object SessionUtils {
    fun getImageFileName(label: ImageClassifierResult.ImageClassifierLabel) = "${label.name}.jpg"
}
