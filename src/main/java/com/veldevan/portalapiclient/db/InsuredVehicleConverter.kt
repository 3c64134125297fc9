/*
 * Lets Room store a List<InsuredVehicle> column as JSON text, converting in both directions with
 * one shared Gson instance. The TypeToken subclasses supply the full generic list type so that
 * Gson keeps the element type.
 */
package com.veldevan.portalapiclient.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.veldevan.portalapiclient.models.InsuredVehicle

class InsuredVehicleConverter {
    companion object {
        var gson = Gson()

        @JvmStatic
        @TypeConverter
        fun toInsuredVehicle(json: String): List<InsuredVehicle> {
            val type = InsuredVehicleListFromJsonType().type
            return gson.fromJson(json, type)
        }

        @JvmStatic
        @TypeConverter
        fun toJson(torrent: List<InsuredVehicle>): String {
            val type = InsuredVehicleListToJsonType().type
            return gson.toJson(torrent, type)
        }
    }
}
