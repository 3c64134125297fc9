/*
 * Base screen with a parallax header, an optional dropdown picker and an empty-content message,
 * whose subclasses supply the content layout and, through overridden ids and flags, the title,
 * icon, empty text and picker items. onCreateView places the subclass layout inside the shared
 * frame, and onViewCreated then either wires the picker or hides the picker, its container and the
 * toolbar. When the picker is on, tapping its title toggles between onSpinnerOpen and
 * onSpinnerClose, and choosing an item goes through onSpinnerItemClicked to the subclass hook
 * before the picker closes. The same ParallaxPickerFragment instance holds the item list and the
 * current selection for the life of this fragment.
 */
package com.veldevan.viper.app

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.parallax_picker.ParallaxPickerFragment
import com.veldevan.viper.features.parallax_picker.ParallaxPickerItemView
import com.veldevan.viper.utils.ColorHelper
import java.util.ArrayList

abstract class ParallaxFragment : AbsSlidingPanelFragment(),
    ParallaxPickerFragment.SpinnerClickedCallback {
    /**
     * Shared frame layout inflated by the superclass; it must contain the contentLayout container
     * and the picker, header and empty-content views looked up below.
     */
    override val mainLayout: Int = R.layout.fragment_parallax
    override val loaderViewId: Int = com.veldevan.lifeDriveBLE.R.id.loaderView

    /**
     * Zero means no title is set; the same zero check applies to topIconId and emptyTextId.
     */
    protected open val titleId: Int = 0
    protected open val topIconId: Int = 0

    protected open val emptyTextId: Int = 0

    /**
     * When false, onViewCreated hides the picker, its container and the toolbar, and never creates
     * the picker fragment.
     */
    protected open val isSpinnerAvailable: Boolean = false

    private val parallaxPickerFragment: ParallaxPickerFragment = ParallaxPickerFragment()

    /**
     * Subclass layout that onCreateView attaches as a child of the R.id.contentLayout view in
     * mainLayout.
     */
    protected abstract val contentLayout: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.let {
            // Passing true attaches the inflated content directly to the container, so the
            // returned root already holds it; if super returns null, nothing is inflated.
            inflater.inflate(
                contentLayout,
                it.findViewById(R.id.contentLayout) as ViewGroup,
                true
            )
            if (!it.resources.getBoolean(R.bool.show_screen_top_image)) {
                it.findViewById<ImageView>(R.id.parallaxImage).visibility = View.GONE
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isSpinnerAvailable) {
            initializeParallaxPickerFragment()
            setSpinnerClickListener()
        } else {
            requireView().findViewById<TextView>(R.id.picker).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.pickerFragmentContainer).visibility = View.GONE
            requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        }
        // The arrow is set even when the picker is hidden, so the title always has its tinted down
        // arrow.
        requireView().findViewById<TextView>(R.id.picker)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ColorHelper.tintedDrawable(
                    drawableId = R.drawable.ic_arrow_down_small,
                    context = MyApp.context,
                    colorId = R.color.picker_title_color
                ),
                null
            )
        // The icon shows only when the subclass sets an id and the resource flag allows it;
        // otherwise the logo view is removed from layout.
        if (topIconId != 0 && resources.getBoolean(R.bool.show_screen_header_icon)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                requireView().findViewById<ImageView>(R.id.parallaxBottomTabLogo)
                    .setImageDrawable(resources.getDrawable(topIconId, requireContext().theme))
            } else {
                requireView().findViewById<ImageView>(R.id.parallaxBottomTabLogo)
                    .setImageDrawable(resources.getDrawable(topIconId))
            }
        } else {
            requireView().findViewById<ImageView>(R.id.parallaxBottomTabLogo).visibility = View.GONE
        }
        if (titleId != 0) {
            requireView().findViewById<TextView>(R.id.parallaxBottomTabLogoInfo)
                .setText(titleId as Int)
        }
        if (emptyTextId != 0) {
            requireView().findViewById<TextView>(R.id.emptyContentTitleView)
                .setText(emptyTextId as Int)
        }
    }

    protected open fun getSpinnerData(): ArrayList<ParallaxPickerItemView> {
        return ArrayList()
    }

    /**
     * Shows the chosen title on the picker, lets the subclass react, then closes the list.
     */
    override fun onSpinnerItemClicked(item: ParallaxPickerItemView) {
        requireView().findViewById<TextView>(R.id.picker).text = item.title
        onSpinnerItemChanged(item)
        onSpinnerClose()
    }

    protected open fun onSpinnerItemChanged(item: ParallaxPickerItemView) {}

    private fun initializeParallaxPickerFragment() {
        // Items are read from getSpinnerData once, before the child fragment is committed; later
        // changes to that data are not picked up here.
        parallaxPickerFragment.setPickerContent(getSpinnerData())
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(com.veldevan.lifeDriveBLE.R.id.pickerFragmentContainer, parallaxPickerFragment)
        fragmentTransaction.commit()
        parallaxPickerFragment.setSpinnerCallback(this)
    }

    private fun setSpinnerClickListener() {
        // A visible body part list means the picker is open, so a click closes it
        requireView().findViewById<TextView>(R.id.picker).setOnClickListener {
            if (requireView().findViewById<RecyclerView>(R.id.bodyPart).visibility == View.VISIBLE) {
                onSpinnerClose()
            } else {
                onSpinnerOpen()
            }
        }
    }

    /**
     * Uses a new rotate drawable on every open, so each animation starts from level 0 rather than
     * from where the last one stopped.
     */
    private fun onSpinnerOpen() {
        requireView().findViewById<FrameLayout>(R.id.pickerFragmentContainer).visibility =
            View.VISIBLE
        parallaxPickerFragment.show()
        val pickerTextDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.rotate_180)
        requireView().findViewById<TextView>(R.id.picker)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ColorHelper.tintedDrawable(
                    drawable = pickerTextDrawable,
                    context = MyApp.context,
                    colorId = R.color.picker_title_color
                ),
                null
            )
        // Animates the drawable level from 0 to 10000 over 200 ms, the full range of a
        // level-driven drawable.
        ObjectAnimator.ofInt(pickerTextDrawable, "level", 0, 10000).setDuration(200).start()
    }

    protected fun onSpinnerClose() {
        requireView().findViewById<FrameLayout>(R.id.pickerFragmentContainer).visibility = View.GONE
        parallaxPickerFragment.hide()
        val pickerTextDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.rotate_180)
        requireView().findViewById<TextView>(R.id.picker)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ColorHelper.tintedDrawable(
                    drawable = pickerTextDrawable,
                    context = MyApp.context,
                    colorId = R.color.picker_title_color
                ),
                null
            )
        // reverse() plays the same animator backwards, from 10000 down to 0.
        ObjectAnimator.ofInt(pickerTextDrawable, "level", 0, 10000).setDuration(200).reverse()
    }

    protected fun disableSpinner() {
        // requireView throws when there is no view, so unlike enableSpinner this must be called
        // only while the view exists.
        if (requireView().findViewById<TextView>(R.id.picker) != null) {
            requireView().findViewById<TextView>(R.id.picker).let {
                it.isClickable = false
                it.isFocusable = false
                it.isEnabled = false
                // Dims the picker to 30% opacity to show that it cannot be used.
                it.alpha = 0.3f
            }
        }
    }

    protected fun enableSpinner() {
        // Also called from onDestroy, when the view is already gone.
        if (view?.findViewById<TextView>(R.id.picker) != null) {
            requireView().findViewById<TextView>(R.id.picker).let {
                it.isClickable = true
                it.isFocusable = true
                it.isEnabled = true
                it.alpha = 1f
            }
        }
    }

    protected fun getSpinnerSelectedItem(): ParallaxPickerItemView {
        // Throws a NullPointerException if the picker has no selected item.
        return parallaxPickerFragment.getParallaxPickerSelectedItem()!!
    }

    /**
     * Shows or hides the overlay that holds the empty text set from emptyTextId.
     */
    fun showEmptyContentText(
        pShow: Boolean
    ) {
        requireView().findViewById<FrameLayout>(R.id.emptyContentView).visibility =
            if (pShow) View.VISIBLE else View.GONE
    }
}
