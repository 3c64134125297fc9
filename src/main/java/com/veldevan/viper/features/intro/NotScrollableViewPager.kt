/*
 * Refuses every touch. Returning false from both handlers stops the pager from intercepting or
 * consuming gestures, so touches reach its pages' views.
 */
package com.veldevan.viper.features.intro

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager the user can't swipe: pages change only through currentItem. */
class NotScrollableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    /**
     * Nothing is consumed, so there is no click to perform.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false
}
