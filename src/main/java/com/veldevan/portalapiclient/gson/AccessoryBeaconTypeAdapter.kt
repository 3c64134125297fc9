/*
 * Gson adapter for AccessoryBeacon that strips colons from mac when writing and puts them back
 * when reading. Both directions use a fresh Gson with no adapters registered, so this adapter is
 * not called again on itself.
 */
package com.veldevan.portalapiclient.gson

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.veldevan.common.models.AccessoryBeacon
import java.lang.reflect.Type

class AccessoryBeaconTypeAdapter: JsonSerializer<AccessoryBeacon>, JsonDeserializer<AccessoryBeacon> {
    override fun serialize(
        src: AccessoryBeacon,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val gson = Gson()
        // Only the copy's mac is reassigned, so src keeps its colons.
        val beacon = src.copy()
        beacon.apply {
            // For example, "AA:BB:CC" becomes "AABBCC", and a null mac stays null.
            mac = mac?.replace(":", "")
        }

        val tree : JsonElement  = gson.toJsonTree(beacon)
        return tree
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AccessoryBeacon {
        val gson = Gson()
        val beacon = gson.fromJson(json, AccessoryBeacon::class.java)
        // Put a ':' back after every two characters, except at the end
        beacon.mac = beacon.mac?.let { mac ->
            val builder = StringBuilder()
            // For "AABBCC", colons follow indexes 1 and 3 but not 5, which gives "AA:BB:CC". An
            // odd length such as "AABBC" gives "AA:BB:C".
            mac.forEachIndexed { index, c ->
                builder.append(c)
                if ((index + 1) % 2 == 0 && index < mac.length - 1)
                    builder.append(':')
            }
            builder.toString()
        }
        return beacon
    }


}
