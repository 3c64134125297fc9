/*
 * Base for fragments built on one main layout. onCreateView takes the view from the parent,
 * inflates the subclass's contentLayout into its content container, and then shows or hides the
 * header icon, header title and top background image. A resource id of 0 hides that part of the
 * header. The icon is also hidden when the show_screen_header_icon resource is false.
 */
package com.veldevan.viper.app

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.veldevan.viper.R

abstract class BaseFragment : AbsSlidingPanelFragment() {

    @get:LayoutRes
    protected abstract val contentLayout: Int

    @DrawableRes
    protected open val headerIconResId = 0
    @StringRes
    protected open val headerTitleResId = 0

    protected open val showTopBgImage = true

    override val mainLayout = R.layout.fragment_base
    override val loaderViewId = com.veldevan.lifeDriveBLE.R.id.loaderView

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // This view may be null; then no content or header setup happens and null is returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.let { inflateContentLayout(it, inflater) }
        // Views are looked up on the returned view rather than through the fragment, because the
        // fragment's own view is not set until onCreateView returns.
        view?.let { headerView ->
            if (headerIconResId != 0 && headerView.resources.getBoolean(R.bool.show_screen_header_icon)) {
                val headerIcon = headerView.findViewById<ImageView>(com.veldevan.lifeDriveBLE.R.id.headerIcon)
                headerIcon.visibility = View.VISIBLE
                // SRC_IN keeps the image's shape but paints it in parallax_icon_color.
                headerIcon.setColorFilter(ContextCompat.getColor(headerIcon.context, R.color.parallax_icon_color), PorterDuff.Mode.SRC_IN)
                headerIcon.setImageResource(headerIconResId)
            } else {
                val headerIcon = headerView.findViewById<ImageView>(com.veldevan.lifeDriveBLE.R.id.headerIcon)
                headerIcon.visibility = View.GONE
            }
            if (headerTitleResId != 0) {
                val headerTitle = headerView.findViewById<TextView>(com.veldevan.lifeDriveBLE.R.id.headerTitle)
                headerTitle.visibility = View.VISIBLE
                headerTitle.setText(headerTitleResId)
            } else {
                val headerTitle = headerView.findViewById<TextView>(com.veldevan.lifeDriveBLE.R.id.headerTitle)
                headerTitle.visibility = View.GONE
            }

            // The top image is hidden when either the show_screen_top_image resource or
            // showTopBgImage is false.
            if (!headerView.resources.getBoolean(R.bool.show_screen_top_image) ||
                    !showTopBgImage) {
                val topImage = headerView.findViewById<ImageView>(com.veldevan.lifeDriveBLE.R.id.bgTopImage)
                topImage.visibility = View.GONE

            }
        }
        return view
    }

    private fun inflateContentLayout(view: View, inflater: LayoutInflater) {
        // Inflating with attachToRoot true makes the content a child of the contentLayout
        // container.
        view.findViewById<ViewGroup>(R.id.contentLayout)
            .let { contentLayoutParent ->
                inflater.inflate(contentLayout, contentLayoutParent, true)
            }
    }
}
