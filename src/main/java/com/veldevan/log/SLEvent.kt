/*
 * Room entity for one logged event with type, timestamp, group, text and coordinates; type and
 * date are stored through Converters.
 */
package com.veldevan.log

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import org.joda.time.DateTime

@Entity
data class SLEvent(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val type: Type,
    val date: DateTime,
    val group: String,
    val text: String,
    val lat: Double,
    val lon: Double
) {
    enum class Type {
        TRACE, WARN, ERROR
    }

    /**
     * This constructor passes id 0, which Room's autoGenerate treats as unset, so each insert gets
     * a new id.
     */
    @Ignore
    constructor(type: Type, date: DateTime, group: String, text: String, lat: Double, lon: Double) :
            this(0, type, date, group, text, lat, lon)
}
