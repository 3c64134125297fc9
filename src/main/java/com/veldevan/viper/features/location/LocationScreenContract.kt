/*
 * Defines the link between the location screen and its presenter. The presenter reports loading
 * state and results through View and checks isClosing before delivering results.
 */
package com.veldevan.viper.features.location

import com.veldevan.portalapiclient.ServiceError

interface LocationScreenContract {
    interface View {
        fun onLocationItemsLoaded(locationsList: ArrayList<LocationItem>)
        fun onLoadingStatusChange(inProgress: Boolean)
        fun onNetworkError(error: ServiceError?)
        fun isClosing(): Boolean
    }

    interface Presenter {
        fun subscribe(view: View)
        fun unSubscribe()
        fun loadItemLocations()
    }
}
