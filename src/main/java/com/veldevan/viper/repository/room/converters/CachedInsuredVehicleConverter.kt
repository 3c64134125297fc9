/*
 * Gson converts a vehicle list to JSON text for storage and back when reading.
 */
package com.veldevan.viper.repository.room.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veldevan.portalapiclient.models.InsuredVehicle

/**
 * Room stores each cached vehicle list as a single JSON string column.
 */
object CachedInsuredVehicleConverter {
    private val gson = Gson()
    /**
     * The TypeToken keeps the element type, so Gson builds InsuredVehicle objects rather than
     * generic maps.
     */
    private val type = object : TypeToken<ArrayList<InsuredVehicle>>() {}.type

    @JvmStatic
    @TypeConverter
    fun toInsuredVehicle(json: String?): ArrayList<InsuredVehicle> =
        json?.let { gson.fromJson<ArrayList<InsuredVehicle>>(it, type) } ?: ArrayList()

    @JvmStatic
    @TypeConverter
    fun toJson(vehicles: ArrayList<InsuredVehicle>?): String? = vehicles?.let { gson.toJson(it, type) }
}
