/*
 * Player group read from lowercase JSON keys; isPrivate stays false unless the key sets it, and
 * DEFAULT holds the name "Default".
 */
package com.veldevan.portalapiclient.models.gzone

import com.google.gson.annotations.SerializedName

data class GZonePlayerGroup(
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String?,
    @SerializedName("isPrivate") val isPrivate: Boolean = false
) {
    companion object {
        const val DEFAULT = "Default"
    }
}
