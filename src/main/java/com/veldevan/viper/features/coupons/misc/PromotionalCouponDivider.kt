/*
 * Draws a ticket-style vertical divider: two circles cut out at the top and bottom edges, with a
 * dashed line running between them.
 */
package com.veldevan.viper.features.coupons.misc

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class PromotionalCouponDivider @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
  private val paint = Paint().apply {
    // DST_OUT makes anything drawn with this paint erase pixels instead of adding colour.
    xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
  }

  private val linePaint = Paint().apply {
    color = Color.parseColor("#90A9BB")
    pathEffect = DashPathEffect(
      floatArrayOf(
        // dash length
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, resources.displayMetrics),
        // space length
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, resources.displayMetrics)
      ),
      0f
    )
    strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.displayMetrics)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // The radius is half the canvas width, so each cutout spans the full width; a 20px wide view
    // gives radius 10.
    val radius = (canvas.width / 2).toFloat()
    canvas.drawCircle(radius, 0f, radius, paint)
    canvas.drawCircle(radius, canvas.height.toFloat(), radius, paint)
    // The dashes run from three radii below the top to three radii above the bottom, e.g. height
    // 100 and radius 10 give y 30 to 70.
    canvas.drawLine(radius, radius * 3, radius, (height - radius * 3), linePaint)
  }
}
