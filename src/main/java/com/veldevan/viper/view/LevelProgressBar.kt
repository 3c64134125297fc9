package com.veldevan.viper.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veldevan.viper.databinding.ViewLevelProgressBarBinding

/**
 * Shows a player's experience within a level: the progress image is uncovered from the left in
 * proportion to progress between min and max.
 */
class LevelProgressBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = ViewLevelProgressBarBinding.inflate(LayoutInflater.from(context), this)

    var min = 0
        set(value) { field = value; updateProgress() }
    var max = 100
        set(value) { field = value; updateProgress() }
    var progress = 0
        set(value) { field = value; updateProgress() }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        post { updateProgress() }
    }

    private fun updateProgress() {
        val image = binding.progressImage
        val fraction = if (max > min) ((progress - min).toFloat() / (max - min)).coerceIn(0f, 1f) else 0f
        image.clipBounds = Rect(0, 0, (image.width * fraction).toInt(), image.height)
    }
}
