package com.veldevan.viper.features.poi.ruleDetails

/** Clicks on the time range rows of RuleDetailsListAdapter; index is the row's position. */
interface RuleTimeRangeListListener {
    fun onTimeRangeItemClicked(index: Int)
    fun onTimeRangeDeleteButtonClicked(index: Int)
}
