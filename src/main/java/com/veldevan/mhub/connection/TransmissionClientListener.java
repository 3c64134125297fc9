package com.veldevan.mhub.connection;

import com.veldevan.portalapiclient.ServiceError;

/**
 * Told when a TransmissionClient starts sending a trip and when it is done (error null on success).
 */
public class TransmissionClientListener {

    public void onTransmissionStart() {
    }

    public void onTransmissionEnds(ServiceError error) {
    }
}
