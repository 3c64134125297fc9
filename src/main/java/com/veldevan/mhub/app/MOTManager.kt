package com.veldevan.mhub.app

import android.annotation.SuppressLint
import android.content.Context
import timber.log.Timber

/**
 * Stand-in: MOT requests come from the SmartDrive library's backend, which is not in this tree, and
 * nothing here says what they carry; so none is ever pending.
 */
class MOTManager private constructor(private val context: Context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: MOTManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MOTManager =
            instance ?: MOTManager(context.applicationContext).also { instance = it }
    }

    fun checkPendingRequests() {
        Timber.i("MOT enabled: ${SCPSmartDriveManager.getInstance(context).motEnabled}, no pending requests")
    }
}
