package com.veldevan.portalapiclient.models

/**
 * Period a statistic covers; sent to the portal by name ("span").
 */
enum class DateRangeSpan {
    Day,
    Week,
    Month,
    Quarter,
    Year,
    Custom
}
