package com.veldevan.viper.features.diagnostics

/** Result of DiagnosticsViewModel.startBeaconScan: whether the user's beacon was found. */
interface DiagnosticsBLEScannerListener {
    fun onScannerFinishedWithSuccess()
    fun onScannerFinishedWithFailure()
}
