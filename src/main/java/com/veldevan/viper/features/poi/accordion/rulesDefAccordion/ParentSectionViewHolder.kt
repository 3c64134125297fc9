/*
 * Binds a section header for the rules accordion, working like the places header but with two
 * per-item switches read from RulesDefParentItem in bind. clicksEnabled is stored in a field that
 * onClick checks before passing the tap to the base holder, so a disabled section ignores taps on
 * its row. grayedOut picks a fixed gray title color in place of the selector colors. setExpanded
 * and onExpansionToggled keep the arrow rotation, the selected flags and the arrow animation in
 * step with expansion.
 */
package com.veldevan.viper.features.poi.accordion.rulesDefAccordion

import android.graphics.Color
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.bignerdranch.expandablerecyclerview.ParentViewHolder
import com.veldevan.viper.R
import com.veldevan.viper.features.poi.accordion.models.ChildItem
import com.veldevan.viper.features.poi.accordion.models.RulesDefParentItem

class ParentSectionViewHolder(itemView: View) :
    ParentViewHolder<RulesDefParentItem, ChildItem>(itemView) {

    private val sectionTitle: TextView = itemView.findViewById(R.id.section_title_text_view)
    private val expandArrowIcon: ImageView = itemView.findViewById(R.id.expand_arrow_icon)

    /**
     * Reset on every bind from the item; when false, onClick drops the tap and a click on the row
     * does not toggle the section.
     */
    private var shouldItemViewClickToggleExpansion = true

    fun bind(parentItem: RulesDefParentItem) {
        sectionTitle.text = parentItem.name
        shouldItemViewClickToggleExpansion = parentItem.clicksEnabled

        // Both branches set a color because the holder is reused; gray is a single fixed color, so
        // the selected flag set in setExpanded cannot change it, while the title_selector color
        // state list can react to that flag.
        if (parentItem.grayedOut) {
            sectionTitle.setTextColor(Color.GRAY)
        } else {
            sectionTitle.setTextColor(itemView.resources.getColorStateList(R.color.title_selector))
        }
    }

    override fun onClick(v: View) {
        if (shouldItemViewClickToggleExpansion) {
            super.onClick(v)
        }
    }

    /**
     * Every property is set in both branches so a recycled holder shows the state of the section
     * it now holds.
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

        // Expanded runs from 90 to 0 degrees and collapsed from -90 to 0, each pivoting on the
        // icon's center.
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

        // The rotation lasts 200 ms, and fillAfter holds the end angle after it finishes.
        rotateAnimation.duration = 200
        rotateAnimation.fillAfter = true
        expandArrowIcon.startAnimation(rotateAnimation)
    }

    companion object {
        private const val ROTATED_POSITION = 90f
        private const val INITIAL_POSITION = 0.0f
    }

}
