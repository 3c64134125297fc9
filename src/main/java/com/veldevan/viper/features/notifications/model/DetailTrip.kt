/*
 * Pairs a trip with its optional event, serializable for passing between screens.
 */
package com.veldevan.viper.features.notifications.model

import com.veldevan.portalapiclient.models.Event
import com.veldevan.portalapiclient.models.Trip
import java.io.Serializable

data class DetailTrip(
        var trip: Trip,
        val event: Event?
) : Serializable
