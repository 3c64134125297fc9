package com.veldevan.viper.features.consents

/**
 * Data class holding the type of a consent label.
 */
data class ConsentLabel(val label: ConsentLabelType)
