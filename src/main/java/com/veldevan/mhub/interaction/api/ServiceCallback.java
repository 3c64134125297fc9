package com.veldevan.mhub.interaction.api;

/**
 * Receives the answer to a request sent to the portal through CCHelper.
 */
public interface ServiceCallback<T> {
    void onResult(T result);
}
