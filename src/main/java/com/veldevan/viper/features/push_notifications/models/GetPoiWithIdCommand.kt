/*
 * A CMD_GET_POI_WITH_ID command naming one point of interest by poiId.
 */
package com.veldevan.viper.features.push_notifications.models

class GetPoiWithIdCommand(val poiId: Long) : Command(CMD_GET_POI_WITH_ID)
