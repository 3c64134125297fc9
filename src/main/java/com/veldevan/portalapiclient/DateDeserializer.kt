/*
 * Gson deserializer that reads a JSON string in the pattern yyyy-MM-dd'T'HH:mm:ss, using the
 * default locale and time zone, and wraps the parsed Date in a Joda DateTime, returning null when
 * the text does not match.
 */
package com.veldevan.portalapiclient

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime

class DateDeserializer : JsonDeserializer<DateTime> {

    val df: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DateTime? {
        var d: Date? = null

        try {
            // SimpleDateFormat keeps mutable state while parsing, so the shared instance is locked
            // to keep concurrent calls from corrupting each other's results.
            d = synchronized(df) { df.parse(json.asString) }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return d?.let { DateTime(it) }
    }

}
