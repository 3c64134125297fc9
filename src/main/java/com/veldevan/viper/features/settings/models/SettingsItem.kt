/*
 * Mutable record for one settings entry, with optional value, child items, options and visibility.
 */
package com.veldevan.viper.features.settings.models

data class SettingsItem(
    var id: String,
    var type: SettingsItemType,

    var value: String?,
    var items: List<SettingsItem>?,
    var options: List<String>?,
    var visible: Boolean?
)
