package com.veldevan.portalapiclient;

/**
 * Receives the outcome of an asynchronous PortalApiClient call.
 */
public interface ServiceCallback<T> {
    void onResult(T result);
}
