/*
 * Location rows report edit by location id and delete by list position with the row. Rule rows
 * report switch toggles by rule id, the more button with its parent position, and a tap with the
 * row itself.
 */
package com.veldevan.viper.features.poi.accordion.placesAccordion

import com.veldevan.viper.features.poi.accordion.models.ChildItem
import com.veldevan.viper.features.poi.accordion.models.RuleChildItem

/** Clicks on the rows of the places accordion (PlacesChildViewHolder). */
interface PlacesAccordionClickListener {
    fun onLocationEditClicked(locationId: Int)
    fun onLocationDeleteClicked(listPosition: Int, childItem: ChildItem)
    fun onRuleSwitchClicked(ruleId: Int, selected: Boolean)
    fun onRuleMoreButtonClicked(childItem: RuleChildItem, parentPosition: Int)
    fun onRuleClicked(childItem: RuleChildItem)
}
