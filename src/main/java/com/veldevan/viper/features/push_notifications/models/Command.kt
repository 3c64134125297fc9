/*
 * Sealed base for commands carrying an id, with command-name and field-key constants.
 */
package com.veldevan.viper.features.push_notifications.models

sealed class Command(
    val id: String,
){
    companion object {
        const val CMD_GET_POI = "GET_POI"

        const val CMD_GET_POI_WITH_ID = "GET_POI_WITH_ID"

        const val FIELD_ID = "id"

    }
}
