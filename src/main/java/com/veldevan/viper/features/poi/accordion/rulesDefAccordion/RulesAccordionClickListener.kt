package com.veldevan.viper.features.poi.accordion.rulesDefAccordion

import com.veldevan.viper.features.poi.accordion.models.ChildItem

/** Clicks on the rows of the rules definition accordion (RulesDefChildViewHolder). */
interface RulesAccordionClickListener {
    fun onLocationClicked(locationId: Int)
    fun onAddLocationClicked()
    fun onAddVehicleClicked()
    fun onSetRuleParamsClicked(childItem: ChildItem)
    fun onAdvancedModeChosen()
    fun onQuickDefClicked(ruleEnumId: Int)
    fun onSwitchChanged(childItem: ChildItem)
}
