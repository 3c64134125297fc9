package com.veldevan.portalapiclient.interaction

import androidx.lifecycle.MutableLiveData

import com.veldevan.portalapiclient.models.PortalExceptionEvent

/**
 * Holds a single observable stream of portal exception events.
 */
class LiveEventUtils {

    /**
     * Because this is a var, assigning a new instance drops existing observers.
     */
    var livePortalException = MutableLiveData<PortalExceptionEvent>()

}
