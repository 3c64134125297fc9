/*
 * A command that carries only the CMD_GET_POI code.
 */
package com.veldevan.viper.features.push_notifications.models

class GetPoiCommand : Command(CMD_GET_POI)
