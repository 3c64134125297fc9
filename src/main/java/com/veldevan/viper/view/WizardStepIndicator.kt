/*
 * Draws one dot per step with sizes taken from screen density; setting count changes the measured
 * width, so it requests layout, while setting current only repaints.
 */
package com.veldevan.viper.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of [count] dots for the steps of a wizard; the dots up to [current] are filled.
 */
class WizardStepIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var count = 0
        set(value) { field = value; requestLayout(); invalidate() }
    var current = 0
        set(value) { field = value; invalidate() }

    /**
     * 12 dp in pixels; each step takes a slot two dots wide, so 4 steps ask for 8 dot widths.
     */
    private val dotSize get() = 12 * resources.displayMetrics.density

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((count * 2 * dotSize).toInt(), widthMeasureSpec),
            resolveSize(dotSize.toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = dotSize / 2
        for (i in 0 until count) {
            // Steps 0 through current inclusive are dark, so current is a zero-based index and a
            // negative value leaves every dot light.
            paint.color = if (i <= current) Color.DKGRAY else Color.LTGRAY
            // Dot i is centred at radius + i·2·dotSize: at density 2, dotSize is 24 px, dot 1 sits
            // at x 60, leaving a 24 px gap after dot 0.
            canvas.drawCircle(radius + i * 2 * dotSize, height / 2f, radius, paint)
        }
    }
}
