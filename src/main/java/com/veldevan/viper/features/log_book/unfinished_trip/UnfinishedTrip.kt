/*
 * Holds one unfinished trip as display strings plus its detailed events. Every field has a
 * default, so it can be built empty. Serialization needs the events to be serializable too.
 */
package com.veldevan.viper.features.log_book.unfinished_trip

import com.veldevan.portalapiclient.models.odata.MZoneDetailedTrip
import java.io.Serializable

data class UnfinishedTrip(
    var startLocation: String = "",
    var endLocation: String = "",
    var startTime: String = "",
    var endTime: String = "",
    var maxSpeed: Double = 0.toDouble(),
    var distance: String = "",
    var duration: String = "",
    var events: List<MZoneDetailedTrip> = listOf()
) : Serializable
