package com.veldevan.viper.features.settings.models

/** The "type" of a settings item in the configuration's settings layout (read by Gson by name). */
enum class SettingsItemType {
    Group,
    URL,
    Phone,
    PDF,
    CustomDetails,
    ReadOnly,
    CustomFragment,
    Custom,
    Switch
}
