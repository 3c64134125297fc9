/*
 * Callbacks that report whether an activity was saved or removed; a successful removal receives
 * the removed UserActivity.
 */
package com.veldevan.viper.interfaces

import com.veldevan.ibeacons.model.UserActivity

interface MBeaconsOpenActivityListener {
    fun onActivitySaved()
    fun onActivityNotSaved()
    fun onActivityRemoved(userActivity: UserActivity)
    fun onActivityNotRemoved()
}
