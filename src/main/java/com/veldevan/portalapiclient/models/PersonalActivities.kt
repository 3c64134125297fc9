/*
 * Holds a named activity whose JSON From and Till keys map to startDate and endDate, kept as
 * unparsed strings; TimeBoundaries may be null.
 */
package com.veldevan.portalapiclient.models

import com.google.gson.annotations.SerializedName
import com.veldevan.common.models.TimeBoundaries

data class PersonalActivities(
    @SerializedName("Name") var name: String = "",
    @SerializedName("From") var startDate: String = "",
    @SerializedName("Till") var endDate: String = "",
    @SerializedName("TimeBoundaries") var timeBoundaries: TimeBoundaries? = null
)
