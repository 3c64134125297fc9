package com.veldevan.viper.features.poi

import androidx.annotation.StringRes
import com.veldevan.viper.R

/**
 * The rule kinds the POI screens offer. ruleEnumId is the portal's rule type id
 * (PlaceRule.getTypeNameById / getTypeIdByName); title names the rule on screen.
 */
enum class Rule(val ruleEnumId: Int, @StringRes val title: Int) {
    NOTIFY_WHEN_ARRIVING(1, R.string.poi_notify_when_arriving),
    NOTIFY_WHEN_LEAVING(2, R.string.poi_notify_when_leaving),
    MUST_BE_IN_GIVEN_TIME(3, R.string.poi_must_be_in_given_time),
    MUST_LEAVE_IN_GIVEN_TIME(4, R.string.poi_must_leave_in_given_time),
    REACH_ANOTHER_POI_IN_GIVEN_TIME(5, R.string.poi_reach_another_poi_in_given_time)
}
