/*
 * Base for activities on the shared main layout. After the parent's onCreate, it shows or hides
 * the header icon, header title and top background image, and it inflates the subclass's
 * contentLayout into the content container. A header resource id of 0 keeps that part of the
 * header hidden.
 */
package com.veldevan.viper.app

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldevan.viper.R

abstract class BaseActivity : AbsSlidingPanelActivity() {

    protected abstract val contentLayout: Int

    protected open val headerIconResId = 0
    protected open val headerTitleResId = 0

    protected open val showTopBgImage = true

    override val mainLayout = R.layout.activity_base
    override val loaderViewId = com.veldevan.lifeDriveBLE.R.id.loaderView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first so that the header views can be found by the lookups below.
        super.onCreate(savedInstanceState)
        // The icon needs both a nonzero id and the show_screen_header_icon resource set to true.
        // For example, a nonzero icon id with the flag false still hides the icon.
        if (headerIconResId != 0 && resources.getBoolean(R.bool.show_screen_header_icon)) {
            val headerIcon = findViewById<ImageView>(R.id.headerIcon)
            headerIcon.visibility = View.VISIBLE
            headerIcon.setImageResource(headerIconResId)
        } else {
            val headerIcon = findViewById<ImageView>(R.id.headerIcon)
            headerIcon.visibility = View.GONE
        }
        if (headerTitleResId != 0) {
            val headerTitle = findViewById<TextView>(R.id.headerTitle)
            headerTitle.visibility = View.VISIBLE
            headerTitle.setText(headerTitleResId)
        } else {
            val headerTitle = findViewById<TextView>(R.id.headerTitle)
            headerTitle.visibility = View.GONE
        }

        // The top image is hidden if either the show_screen_top_image resource or the
        // showTopBgImage override is false.
        if (!resources.getBoolean(R.bool.show_screen_top_image) || !showTopBgImage) {
            val topImage = findViewById<ImageView>(R.id.bgTopImage)
            topImage.visibility = View.GONE

        }
    }

    override fun onContentViewInflated(view: ViewGroup) {
        // Passing attachToRoot as true adds the inflated content as a child of the contentLayout
        // container.
        layoutInflater.inflate(contentLayout, view.findViewById(R.id.contentLayout), true)
    }
}
