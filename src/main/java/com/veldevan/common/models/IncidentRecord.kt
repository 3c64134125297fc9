package com.veldevan.common.models

/**
 * An incident an SBeacon recorded: its id, the device timestamp (seconds on the beacon's clock),
 * that time mapped to wall-clock milliseconds (0 when unknown), the announced sample count, the
 * samples themselves and what was computed from them.
 */
class IncidentRecord {
    var id: Int = 0
    var timestamp: Long = 0
    var actualIncidentTimestamp: Long = 0
    var samples: Int = 0
    var vectorValues: MutableList<Vector> = mutableListOf()
    var averageVector: Vector = Vector()
    var maximumResultantVector: Long = 0
    var averageResultantVector: Long = 0
}
