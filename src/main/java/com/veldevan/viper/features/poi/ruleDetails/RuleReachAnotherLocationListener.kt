package com.veldevan.viper.features.poi.ruleDetails

/** Clicks in RuleReachAnotherLocationAdapter: a place row, or the row that sets the time. */
interface RuleReachAnotherLocationListener {
    fun onLocationClicked(locationId: Long)
    fun onDefineTimeClicked()
}
