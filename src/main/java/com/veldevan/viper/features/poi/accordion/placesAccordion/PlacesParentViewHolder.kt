/*
 * Binds an expandable section header for the places accordion: bind shows the item's name, and the
 * expansion callbacks inherited from the library's parent holder keep the arrow icon and the title
 * in step with the expanded state. setExpanded sets the resting state directly through the arrow
 * rotation and the selected flags, while onExpansionToggled plays a short rotation animation on
 * the arrow when the section is toggled.
 */
package com.veldevan.viper.features.poi.accordion.placesAccordion

import android.view.View
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.bignerdranch.expandablerecyclerview.ParentViewHolder
import com.veldevan.viper.R
import com.veldevan.viper.features.poi.accordion.models.ChildItem
import com.veldevan.viper.features.poi.accordion.models.PlacesParentItem

class PlacesParentViewHolder(itemView: View) :
    ParentViewHolder<PlacesParentItem, ChildItem>(itemView) {

    private val sectionTitle: TextView = itemView.findViewById(R.id.section_title_text_view)
    private val expandArrowIcon: ImageView = itemView.findViewById(R.id.expand_arrow_icon)

    fun bind(parentItem: PlacesParentItem) {
        sectionTitle.text = parentItem.name
    }

    /**
     * Both branches set every property because the holder is reused for other sections and would
     * otherwise keep the rotation and selected flags of the last one.
     */
    override fun setExpanded(expanded: Boolean) {
        super.setExpanded(expanded)
        if (expanded) {
            expandArrowIcon.rotation = ROTATED_POSITION
            expandArrowIcon.isSelected = true
            sectionTitle.isSelected = true
        } else {
            expandArrowIcon.rotation = INITIAL_POSITION
            expandArrowIcon.isSelected = false
            sectionTitle.isSelected = false
        }
    }

    override fun onExpansionToggled(expanded: Boolean) {
        super.onExpansionToggled(expanded)

        // Expanded animates from 90 to 0 degrees and collapsed from -90 to 0, both pivoting on the
        // icon's center (0.5 of its own width and height, e.g. 12,12 on a 24-pixel icon).
        val rotateAnimation: RotateAnimation = if (expanded) {
            RotateAnimation(
                ROTATED_POSITION,
                INITIAL_POSITION,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
            )
        } else {
            RotateAnimation(
                -1 * ROTATED_POSITION,
                INITIAL_POSITION,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
            )
        }

        rotateAnimation.duration = 200
        // fillAfter keeps the end transform once the 200 ms run is over instead of snapping back
        // to the start.
        rotateAnimation.fillAfter = true
        expandArrowIcon.startAnimation(rotateAnimation)
    }

    companion object {
        private const val ROTATED_POSITION = 90f
        private const val INITIAL_POSITION = 0.0f
    }

}
