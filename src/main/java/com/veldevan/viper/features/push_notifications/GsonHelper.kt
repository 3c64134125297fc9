/*
 * Builds the Gson used to read push notification payloads, adding two deserializers on top of a
 * date pattern. Joda DateTime values are parsed from their string form. Any field typed as Command
 * becomes a concrete subclass chosen by the object's id, and an id it does not recognise becomes
 * null.
 */
package com.veldevan.viper.features.push_notifications

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.veldevan.viper.features.push_notifications.models.Command
import com.veldevan.viper.features.push_notifications.models.GetPoiCommand
import com.veldevan.viper.features.push_notifications.models.GetPoiWithIdCommand

import java.lang.reflect.Type

import org.joda.time.DateTime

object GsonHelper {

    fun create(): Gson {
        val builder = GsonBuilder()
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        builder.registerTypeAdapter(DateTime::class.java, object : JsonDeserializer<DateTime> {
            override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DateTime? {
                return DateTime.parse(json.asString)
            }
        })

        // Only reading is customised here; writing a Command still uses Gson's default handling.
        builder.registerTypeAdapter(Command::class.java, object : JsonDeserializer<Command> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): Command? {
                val jsonObject = json.asJsonObject
                val commandId = jsonObject["id"].asString

                when (commandId) {
                    "GET_POI" -> {
                        return GetPoiCommand()
                    }
                    "GET_POI_WITH_ID" -> {
                        // Only this command reads a field from the payload, the POI id under the
                        // poi_Id key as a Long: for example, {"id":"GET_POI_WITH_ID","poi_Id":42}
                        // gives GetPoiWithIdCommand(42).
                        val poid = jsonObject["poi_Id"].asLong
                        return GetPoiWithIdCommand(poid)
                    }
                }
                return null
            }
        })

        return builder.create()
    }
}
