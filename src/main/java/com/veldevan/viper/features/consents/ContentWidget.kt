package com.veldevan.viper.features.consents

/** Rows of the consents list that are not consents: the "agree with all" check box. */
enum class ContentWidget {
    CHECKBOX
}
