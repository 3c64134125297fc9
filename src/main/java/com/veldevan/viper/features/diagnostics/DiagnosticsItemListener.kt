package com.veldevan.viper.features.diagnostics

/** Told when the "fix it" button of a diagnostics row is tapped. */
interface DiagnosticsItemListener {
    fun onFixItClick(item: DiagnosticsItem)
}
