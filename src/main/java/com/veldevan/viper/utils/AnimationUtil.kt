package com.veldevan.viper.utils

import android.view.View

/**
 * Small view animations used by the filter arrows, the log book score panel and the parking meter.
 */
class AnimationUtil {

    fun rotateView(view: View, from: Float, to: Float) {
        view.rotation = from
        view.animate().rotation(to).start()
    }

    fun scaleView(view: View, scaleX: Float, scaleY: Float, duration: Long) {
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration).start()
    }
}
