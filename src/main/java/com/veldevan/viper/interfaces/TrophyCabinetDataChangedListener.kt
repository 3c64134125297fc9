package com.veldevan.viper.interfaces

/**
 * Listener slot of the trophy cabinet screen; no callback is declared by its users.
 */
interface TrophyCabinetDataChangedListener
