package com.veldevan.viper.features.smart_drive_dashboard

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.veldevan.common.utils.liveActiveTripInProgress
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.SmartDriveHelper
import org.joda.time.Period

/** The SmartDrive trip state as MainActivity, its dashboard and the diagnostics screen see it. */
class SmartDriveTripViewModel : ViewModel() {

    /** Whether a trip is being recorded; null until the trip engine has reported once. */
    val currentTripStatus: LiveData<Boolean> = liveActiveTripInProgress

    val unsentTripCount: LiveData<Int> get() = SmartDriveHelper.unsentTripCount
    val tripDistance: LiveData<Float> get() = SmartDriveHelper.tripDistance
    val tripDuration: LiveData<Period> get() = SmartDriveHelper.tripDuration
    val currentSpeed: LiveData<Float> get() = SmartDriveHelper.currentSpeed

    fun configHasChanged(): LiveData<Void> = ConfigHelper.smartDriveConfigChanged

    fun tripSendingFinished(): LiveData<Void> = SmartDriveHelper.tripSendingFinished

    fun checkProcessedTrips() {
        SmartDriveHelper.checkProcessingTrips()
    }

    fun sendAllTrips(context: Context) {
        SmartDriveHelper.sendAllTrips(context)
    }
}
