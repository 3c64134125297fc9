package com.veldevan.viper.features.log_book.interfaces

/** Told by MainActivity when its side menu opens and closes. */
interface DrawerCallback {
    fun onDrawerOpened()
    fun onDrawerClosed()
}
