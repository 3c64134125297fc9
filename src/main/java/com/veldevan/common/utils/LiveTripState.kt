package com.veldevan.common.utils

import androidx.lifecycle.MutableLiveData

/**
 * Whether SmartDrive is recording a trip right now. The trip engine posts to it; the Bluetooth
 * scanner and geofencing read it. Null until the engine has reported once.
 */
val liveActiveTripInProgress = MutableLiveData<Boolean>()
