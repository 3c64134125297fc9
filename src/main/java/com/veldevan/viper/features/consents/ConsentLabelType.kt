/*
 * Section labels of the consents list, one each for required and optional.
 */
package com.veldevan.viper.features.consents

enum class ConsentLabelType {
    REQUIRED,
    OPTIONAL
}
