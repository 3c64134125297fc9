package com.veldevan.viper.repository.room.converters

import androidx.room.TypeConverter
import org.joda.time.DateTime

/**
 * Room stores a DateTime as its epoch milliseconds.
 */
object DateTimeConverter {
    @JvmStatic
    @TypeConverter
    fun toMillis(dateTime: DateTime): Long = dateTime.millis

    @JvmStatic
    @TypeConverter
    fun toDateTime(millis: Long): DateTime = DateTime(millis)
}
