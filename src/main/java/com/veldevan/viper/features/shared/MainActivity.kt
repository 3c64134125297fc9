package com.veldevan.viper.features.shared

/**
 * Top-level constant, so callers can read it without referencing MainActivity or an instance.
 */
const val DLG_LOGOUT = "DLG_LOGOUT"
