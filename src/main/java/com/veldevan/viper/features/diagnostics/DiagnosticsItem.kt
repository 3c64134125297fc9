package com.veldevan.viper.features.diagnostics

/**
 * One row of the diagnostics list. passed tells whether the check succeeded; fixable marks a fix
 * in progress (trips being sent, a beacon scan running), shown as loading. diagnosticObject carries
 * the row's extra data: a header's title, the beacon, the unsent trip count, or whether a
 * permission may still be asked for.
 */
class DiagnosticsItem(
    val type: DiagnosticItemType,
    passed: Boolean,
    fixable: Boolean,
    val diagnosticObject: Any? = null
) {
    val validationPassed: Boolean = passed
    val isLoading: Boolean = fixable
}
