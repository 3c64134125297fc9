/*
 * Lets Room store event types as their enum ordinal and Joda DateTime values as strings,
 * converting both ways.
 */
package com.veldevan.log

import androidx.room.TypeConverter
import org.joda.time.DateTime

class Converters {
    @TypeConverter
    fun eventTypeFromInt(value: Int): SLEvent.Type {
        // An ordinal with no matching constant, such as 5 when there are three, falls back to
        // TRACE.
        var result = SLEvent.Type.TRACE
        SLEvent.Type.values().forEach {
            if (it.ordinal == value) {
                result = it
            }
        }

        return result
    }

    @TypeConverter
    fun eventTypeToInt(type: SLEvent.Type): Int {
        // Rows hold the ordinal, so reordering the Type constants changes the meaning of stored
        // rows.
        return type.ordinal
    }

    @TypeConverter
    fun dateTimeFromString(value: String?): DateTime? {
        value?.let {
            // A null value passes through as null in both directions.
            return DateTime.parse(value)
        }
        return null
    }

    @TypeConverter
    fun dateTimeToString(dateTime: DateTime?): String? {
        dateTime?.let{
            return dateTime!!.toString()
        }
        return null
    }
}
