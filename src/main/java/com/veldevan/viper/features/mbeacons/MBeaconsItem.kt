package com.veldevan.viper.features.mbeacons

/** A tab of the mBeacons screen; id is the item's id in the configuration's ScreenMBeacon layout. */
enum class MBeaconsItem(val id: String) {
    BEACONS("Beacons")
}
