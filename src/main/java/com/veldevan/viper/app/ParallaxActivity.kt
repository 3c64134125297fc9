/*
 * Base for activities on the parallax main layout. After the parent's onCreate, it shows or hides
 * the header icon, header title and parallax image, and it inflates the subclass's contentLayout
 * into the content container. A header resource id of 0 keeps that part of the header hidden.
 */
package com.veldevan.viper.app

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldevan.viper.R

abstract class ParallaxActivity : AbsSlidingPanelActivity() {

    protected abstract val contentLayout: Int

    protected open val headerIconResId = 0
    protected open val headerTitleResId = 0

    override val mainLayout = R.layout.activity_parallax
    override val loaderViewId = com.veldevan.lifeDriveBLE.R.id.loaderView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The icon needs both a nonzero id and the show_screen_header_icon resource set to true;
        // otherwise it is gone.
        if (headerIconResId != 0 && resources.getBoolean(R.bool.show_screen_header_icon)) {
            val headerIcon = findViewById<ImageView>(com.veldevan.lifeDriveBLE.R.id.headerIcon)
            headerIcon.visibility = View.VISIBLE
            headerIcon.setImageResource(headerIconResId)
        } else {
            val headerIcon = findViewById<ImageView>(com.veldevan.lifeDriveBLE.R.id.headerIcon)
            headerIcon.visibility = View.GONE
        }
        if (headerTitleResId != 0) {
            val headerTitle = findViewById<TextView>(com.veldevan.lifeDriveBLE.R.id.headerTitle)
            headerTitle.visibility = View.VISIBLE
            headerTitle.setText(headerTitleResId)
        } else {
            val headerTitle = findViewById<TextView>(com.veldevan.lifeDriveBLE.R.id.headerTitle)
            headerTitle.visibility = View.GONE
        }
        // Unlike BaseActivity and BaseFragment, there is no showTopBgImage override here. Only the
        // show_screen_top_image resource can hide the parallax image.
        if (!resources.getBoolean(R.bool.show_screen_top_image)) {
            val topImage = findViewById<ImageView>(R.id.parallaxImage)
            topImage.visibility = View.GONE

        }
    }

    override fun onContentViewInflated(view: ViewGroup) {
        // Passing attachToRoot as true adds the content as a child of the contentLayout container.
        layoutInflater.inflate(contentLayout, view.findViewById(R.id.contentLayout), true)
    }
}
