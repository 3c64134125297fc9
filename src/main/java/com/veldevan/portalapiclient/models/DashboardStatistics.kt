package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Totals for the selected vehicle shown on the dashboard. numberOfExceptions is writable: the app
 * adds events it only knows locally.
 */
data class DashboardStatistics(
    @Expose @SerializedName("TotalDistance") var totalDistance: Int = 0,
    @Expose @SerializedName("TotalDurationSeconds") var totalDurationSeconds: Long = 0,
    @Expose @SerializedName("NumberOfExceptions") var numberOfExceptions: Int = 0,
    @Expose @SerializedName("CurrentOdometer") var currentOdometer: Int = 0
)
