/*
 * Bundles a code string and a Bitmap into one value object.
 */
package com.veldevan.viper.features.coupons

import android.graphics.Bitmap

data class CodeData(val code: String, val bitmap: Bitmap)
