/*
 * Binds one child row of a rules accordion list to a ChildItem and wires its controls to a
 * RulesAccordionClickListener. The holder looks up its views once at construction, and bind then
 * sets the row's text, shows a details line for selected rule items, syncs the switch for
 * selectable items and dispatches clicks by the item's numeric type. Each listener bind sets
 * captures the item it was given, so bind must run again whenever the row shows a different item.
 */
package com.veldevan.viper.features.poi.accordion.rulesDefAccordion

import android.graphics.Paint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.bignerdranch.expandablerecyclerview.ChildViewHolder
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.poi.PoiUtil
import com.veldevan.viper.features.poi.Rule
import com.veldevan.viper.features.poi.accordion.models.ChildItem
import com.veldevan.viper.features.poi.accordion.models.RuleChildItem
import com.veldevan.viper.features.poi.accordion.models.SelectableChildItem
import com.veldevan.viper.utils.ColorHelper

class RulesDefChildViewHolder(itemView: View) : ChildViewHolder<ChildItem>(itemView) {

    /**
     * The views are nullable so that a layout without one of these ids can still bind, and most
     * uses go through safe calls.
     */
    private val titleTextView: TextView? = itemView.findViewById(R.id.child_title_text_view)
    private val detailsTextView: TextView? = itemView.findViewById(R.id.child_details_text_view)
    private val itemSwitch: SwitchCompat? = itemView.findViewById(R.id.item_switch)
    private val dividerView: View? = itemView.findViewById(R.id.dividerView)
    private val button: Button? = itemView.findViewById(R.id.button)
    private val detailsIcon: ImageView? = itemView.findViewById(R.id.rule_details_icon)

    fun bind(childItem: ChildItem, childClickListener: RulesAccordionClickListener) {

        titleTextView?.text = childItem.name
        button?.text = childItem.name

        // The child at position 0 gets no divider, and every later child shows one.
        dividerView?.visibility = if (childAdapterPosition == 0) View.GONE else View.VISIBLE
        detailsIcon?.setImageDrawable(ColorHelper.tintedDrawable(MyApp.context, R.drawable.ic_arrow_right, R.color.oval_button_stroke_color))

        // 107: rule item
        if (childItem is RuleChildItem && childItem.type == 107) {
            // The details line has three states: hidden when the rule is not selected, a grey
            // summary when it is selected and its parameters are set, and a red prompt when it is
            // selected but its parameters are missing.
            when (childItem.rule) {
                Rule.MUST_BE_IN_GIVEN_TIME, Rule.MUST_LEAVE_IN_GIVEN_TIME -> {
                    if (childItem.selected) {
                        // An empty list counts the same as null here, so both show the prompt.
                        if (childItem.timeRanges != null && childItem.timeRanges!!.isNotEmpty()) {
                            detailsTextView?.text = PoiUtil.getTimeRangesText(childItem.timeRanges)
                            detailsTextView?.setTextColor(itemView.resources.getColor(R.color.disabled))
                            detailsTextView?.visibility = View.VISIBLE
                        } else {
                            detailsTextView?.text = itemView.context.getString(R.string.poi_click_here_to_define_params)
                            detailsTextView?.setTextColor(itemView.resources.getColor(android.R.color.holo_red_light))
                            detailsTextView?.visibility = View.VISIBLE
                        }
                    } else
                        detailsTextView?.visibility = View.GONE
                }
                Rule.REACH_ANOTHER_POI_IN_GIVEN_TIME -> {
                    if (childItem.selected) {
                        // All four checks must pass before the summary shows; for example,
                        // secondaryLocationId 5 with a time of 0 still shows the prompt.
                        if (childItem.secondaryLocationId != null && childItem.secondaryLocationId!! > 0 && childItem.timeToReachSecondaryLocation != null && childItem.timeToReachSecondaryLocation!! > 0) {
                            detailsTextView?.text = PoiUtil.getReachAnotherPoiText(childItem.secondaryLocationName, childItem.timeToReachSecondaryLocation)
                            detailsTextView?.setTextColor(itemView.resources.getColor(R.color.disabled))
                            detailsTextView?.visibility = View.VISIBLE
                        } else {
                            detailsTextView?.text = itemView.context.getString(R.string.poi_click_here_to_define_params)
                            detailsTextView?.setTextColor(itemView.resources.getColor(android.R.color.holo_red_light))
                            detailsTextView?.visibility = View.VISIBLE
                        }
                    } else
                        detailsTextView?.visibility = View.GONE
                }
                else -> detailsTextView?.visibility = View.GONE
            }
        }

        if (childItem is SelectableChildItem) {
            itemSwitch?.apply {
                // The old listener is removed before setting isChecked, so the programmatic change
                // on a recycled row does not fire the previous item's listener or call
                // onSwitchChanged.
                setOnCheckedChangeListener(null)
                isChecked = childItem.selected
                // A toggle writes back into the item before notifying, so onSwitchChanged receives
                // the updated selected value.
                setOnCheckedChangeListener { _, b ->
                    childItem.selected = b
                    childClickListener.onSwitchChanged(childItem)
                }
            }
        }

        // Row clicks only act for type 100, which passes the tag, and for type 107, which acts
        // only when the item is also a RuleChildItem; other types do nothing.
        itemView.setOnClickListener {
            when (childItem.type) {
                100 -> childClickListener.onQuickDefClicked(childItem.tag)
                107 -> {
                    if (childItem is RuleChildItem) {
                        childClickListener.onSetRuleParamsClicked(childItem)
                    }
                }
            }
        }

        // The button only responds to types 102, 104 and 108; any other type ignores the click.
        button?.setOnClickListener {
            when (childItem.type) {
                102 -> childClickListener.onAddVehicleClicked()
                104 -> childClickListener.onAddLocationClicked()
                108 -> childClickListener.onAdvancedModeChosen()
            }
        }

        // The flags are combined with OR so that the flags already set stay in place.
        if (childItem.type == 100) titleTextView?.paintFlags = titleTextView!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // 103: location item
        if (childItem.type == 103) {
            // For location items, only the title reports the item's tag, not the whole row.
            titleTextView?.setOnClickListener { childClickListener.onLocationClicked(childItem.tag) }
        }

    }

}
