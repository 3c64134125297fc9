package com.veldevan.viper.features.poi.accordion.models

/**
 * One accordion row: its text, its view type (the adapters' CHILD_* values) and a tag holding the
 * id it stands for (location, vehicle, rule or rule kind), -1 when none.
 */
open class ChildItem(
    var name: String,
    val type: Int,
    val tag: Int = -1
)
