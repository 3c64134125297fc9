package com.veldevan.viper.interfaces

/**
 * Reports a tap on a list row by its adapter position.
 */
interface ItemClickListener {
    fun onClick(position: Int)
}
