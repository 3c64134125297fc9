package com.veldevan.mhub.connection;

import com.veldevan.mhub.models.Trip;
import com.veldevan.portalapiclient.ServiceError;

/**
 * Told when TransmissionManager starts and finishes sending a trip (error null on success).
 */
public interface TransmissionManagerListener {

    void onTripTransmissionStarted(Trip trip);

    void onTripTransmissionFinished(Trip trip, ServiceError error);
}
