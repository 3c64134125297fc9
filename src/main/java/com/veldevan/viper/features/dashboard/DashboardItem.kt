/*
 * The kinds of item the dashboard can list, one constant each.
 */
package com.veldevan.viper.features.dashboard

enum class DashboardItem {
    DISTANCE,
    TIME,
    EXCEPTIONS,
    ODOMETER,
    GAME,
    ROADSIDE_ASSISTANCE,
    CONTACT_CENTRE,
    VEHICLE_DETAILS
}
