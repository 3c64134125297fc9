package com.veldevan.viper.features.image_recognition.utils

import android.graphics.Bitmap
import android.graphics.Matrix

object ImageUtils {

    /** The bitmap turned clockwise by the given degrees; the same bitmap when there is nothing to turn. */
    fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        if (degrees % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
