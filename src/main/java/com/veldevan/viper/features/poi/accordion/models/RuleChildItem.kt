package com.veldevan.viper.features.poi.accordion.models

import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.poi.Rule
import com.veldevan.viper.features.poi.model.PNTimeRange

/**
 * A rule row, titled by its rule kind, with the parameters the user set for it: time windows, or
 * the other place to reach and the time allowed (milliseconds).
 */
class RuleChildItem(
    val rule: Rule,
    type: Int,
    tag: Int = -1
) : SelectableChildItem(MyApp.context.getString(rule.title), type, tag) {
    var timeRanges: List<PNTimeRange>? = null
    var isRepeating: Boolean = true
    var secondaryLocationId: Long? = null
    var secondaryLocationName: String? = null
    var timeToReachSecondaryLocation: Long? = null
}
