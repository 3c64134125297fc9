/*
 * Maps a configuration key string to one of four app types, each giving the string resource for
 * its title; callers resolve keys through fromKey and read titleResId for display.
 */
package com.veldevan.viper.utils

import androidx.annotation.StringRes
import com.veldevan.viper.R

enum class ConfigType {
    SMART {
        override val titleResId: Int
            @StringRes get() = R.string.app_type_smart_title

    },
    BLE {
        override val titleResId: Int
            @StringRes get() = R.string.app_type_ble_title

    },
    MHUB {
        override val titleResId: Int
            @StringRes get() = R.string.app_type_mhub_title

    },
    UBI {
        override val titleResId: Int
            @StringRes get() = R.string.app_type_ubi_title

    };

    @get:StringRes
    abstract val titleResId: Int

    companion object {
        private const val KEY_SMART = "NoBeaconRecording"
        private const val KEY_BLE = "BeaconRecording"
        private const val KEY_MHUB = "ExternalRecordingAssistance"
        private const val KEY_UBI = "ReadOnly"

        /**
         * Matching is exact and case-sensitive, and any unmatched key falls back to UBI; for
         * example "beaconRecording" returns UBI, not BLE.
         */
        fun fromKey(key: String): ConfigType {
            return when (key) {
                KEY_BLE -> BLE
                KEY_MHUB -> MHUB
                KEY_SMART -> SMART
                KEY_UBI -> UBI
                else -> UBI
            }
        }
    }
}
