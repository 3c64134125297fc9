package com.veldevan.portalapiclient.interaction

import androidx.lifecycle.MutableLiveData

import com.veldevan.portalapiclient.models.PortalExceptionEvent

/**
 * Holds a single observable stream of portal exception events, shared by every instance.
 */
class LiveEventUtils {

    /**
     * Because this is a var, assigning a new instance drops existing observers.
     */
    var livePortalException: MutableLiveData<PortalExceptionEvent>
        get() = sharedLivePortalException
        set(value) { sharedLivePortalException = value }

    private companion object {
        var sharedLivePortalException = MutableLiveData<PortalExceptionEvent>()
    }
}
