/*
 * Produces color-tinted drawables and bitmaps, resolving the color id with ContextCompat.getColor.
 * Drawables are mutated and given a SRC_IN PorterDuff filter, so the color replaces each pixel's
 * color while the drawable's alpha shape is kept. Bitmaps are decoded from the resource, copied
 * into a mutable ARGB_8888 bitmap and redrawn onto themselves through a LightingColorFilter.
 */
package com.veldevan.viper.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.content.ContextCompat

object ColorHelper {

    /** Return a Drawable with tinted color. */
    fun tintedDrawable(context: Context, drawableId: Int, colorId: Int): Drawable? {
        val drawable: Drawable?
        drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.resources.getDrawable(drawableId, context.theme)
        } else {
            context.resources.getDrawable(drawableId)
        }
        // mutate gives this drawable its own state, so the filter does not tint other drawables
        // loaded from the same resource.
        val tinted = drawable?.mutate()
        tinted?.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_IN)
        return tinted
    }

    /**
     * Applies the same tint to an already loaded drawable; a null drawable yields null.
     */
    fun tintedDrawable(context: Context, drawable: Drawable?, colorId: Int): Drawable? {
        val tinted = drawable?.mutate()
        tinted?.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_IN)
        return tinted
    }

    /** Return a bitmap with tinted color. */
    fun tintedBitmap(context: Context, drawableId: Int, colorId: Int): Bitmap {
        val workingBitmap = BitmapFactory.decodeResource(context.resources, drawableId)
        val color = ContextCompat.getColor(context, colorId)
        // A resolved color of 0, which is fully transparent black, returns the decoded bitmap
        // untouched.
        if (color==0){
            return workingBitmap
        }
        val mutableBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint(color)
        // Multiplies each pixel's RGB by the color's channels, so white pixels take on the color
        // and black pixels stay black.
        val filter = LightingColorFilter(color, 1)
        paint.colorFilter = filter
        // Draws the bitmap onto its own canvas through the filter, overwriting its pixels in
        // place.
        with(Canvas(mutableBitmap)) { drawBitmap(mutableBitmap, 0f, 0f, paint) }
        return mutableBitmap
    }
}
