package com.veldevan.viper.view

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar whose value runs from [minValue] to max (progressValue) and which knows whether the
 * user is dragging it (isTracking). [absMinValue] is a floor that minValue never goes below.
 */
class TrackingSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {

    var isTracking = false
        private set

    var absMinValue = 0
        set(value) {
            field = value
            if (minValue < value) minValue = value
        }

    var minValue: Int
        get() = min
        set(value) {
            min = maxOf(value, absMinValue)
        }

    var progressValue: Int
        get() = progress
        set(value) {
            progress = value
        }

    fun setListener(listener: OnSeekBarChangeListener?) {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                listener?.onProgressChanged(seekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTracking = true
                listener?.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isTracking = false
                listener?.onStopTrackingTouch(seekBar)
            }
        })
    }
}
