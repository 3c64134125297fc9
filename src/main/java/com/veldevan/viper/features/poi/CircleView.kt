/*
 * Draws a black stroked circle centred in the view, with a radius of one third of the view's
 * smaller side, and a green marker bitmap whose bottom edge rests on the centre point. After a
 * draw finishes, it notifies the registered OnFirstDrawListener and then clears it, so the
 * listener is called once per registration.
 */
package com.veldevan.viper.features.poi

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.veldevan.viper.R

class CircleView(
        context: Context,
        attrs: AttributeSet?
) : View(context, attrs) {

    interface OnFirstDrawListener {
        fun onFirstDraw()
    }

    private val paint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.BLACK
        strokeWidth = 5.0f
    }
    private var onFirstDrawListener: OnFirstDrawListener? = null
    var radius: Float = 0.0f
        private set

    fun setOnFirstDrawListener(listener: OnFirstDrawListener) {
        this.onFirstDrawListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width.toFloat()
        val centerY = height.toFloat()

        // width and height are full sizes even though they are named centerX/centerY: for 900x600
        // the radius is 600/3 = 200, and the centre is (450, 300).
        radius = Math.min(centerX, centerY) / 3

        val cX = centerX / 2
        val cY = centerY / 2

        canvas.drawCircle(cX, cY, radius, paint)

        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.marker_green)

        // Subtracting the full bitmap height places the marker's bottom tip on the centre point,
        // while half the width centres it horizontally.
        canvas.drawBitmap(bitmap, cX - bitmap.width / 2, cY - bitmap.height, null)

        // notify listener that first draw is done
        onFirstDrawListener?.onFirstDraw()
        // Clearing here makes the listener one-shot, so later redraws do not call it again.
        onFirstDrawListener = null
    }
}
