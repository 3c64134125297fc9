package com.veldevan.viper.features.poi.accordion.models

/** A row with an on/off switch. */
open class SelectableChildItem(
    name: String,
    type: Int,
    tag: Int = -1
) : ChildItem(name, type, tag) {
    var selected: Boolean = false
}
