package com.veldevan.ibeacons.scpBluetoothScanner.mhub

/**
 * What SocketManager reports about its relay socket, and what it asks before opening one.
 */
interface SocketConnectionChangesContract {
    fun isMHubConnected(): Boolean
    fun onSocketConnected()
    fun onSocketDisconnected()
    fun onSocketConnectionFailed()
    fun onSocketWriteResponse(response: ByteArray)
}
