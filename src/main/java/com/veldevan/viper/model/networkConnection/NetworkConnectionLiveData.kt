/*
 * Reports whether the network is available as a LiveData Boolean, listening for connectivity
 * broadcasts only while it has active observers. onActive registers the receiver and onInactive
 * unregisters it, so the two calls must stay paired.
 */
package com.veldevan.viper.model.networkConnection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import com.veldevan.portalapiclient.RestClientUtils

open class NetworkConnectionLiveData(private val context: Context) : LiveData<Boolean>() {
    /**
     * Created lazily and then reused, so onInactive unregisters the same instance that onActive
     * registered.
     */
    private val networkReceiver: BroadcastReceiver by lazy { object : BroadcastReceiver() { override fun onReceive(context: Context, intent: Intent) {
        value = RestClientUtils.isNetworkAvailable(context)} } }
    override fun onActive() {
        super.onActive()
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        context.registerReceiver(networkReceiver, filter)
    }
    override fun onInactive() {
        super.onInactive()
        context.unregisterReceiver(networkReceiver)
    }
}
