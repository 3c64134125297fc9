/*
 * Callbacks an intro page uses to move on, finish or request permissions.
 */
package com.veldevan.viper.features.intro

interface IntroPageListener {
    fun onNextClicked()
    fun onFinishClicked()
    fun onPermissionRequested(permission: Array<String>)
}
