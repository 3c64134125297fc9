package com.veldevan.mhub.interaction.api;

import com.veldevan.portalapiclient.ServiceError;

/**
 * The portal's answer as the SmartDrive side sees it: a result, or the error that stopped it
 * (null on success).
 */
public class ServiceResponse<T> {

    private final T result;
    private final ServiceError errorCode;

    public ServiceResponse(T result, ServiceError errorCode) {
        this.result = result;
        this.errorCode = errorCode;
    }

    public boolean isSuccessful() {
        return errorCode == null;
    }

    public T getResult() {
        return result;
    }

    public ServiceError getErrorCode() {
        return errorCode;
    }
}
