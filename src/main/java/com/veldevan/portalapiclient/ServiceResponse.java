package com.veldevan.portalapiclient;

/**
 * Outcome of one portal call: the parsed result (null on failure or an empty body), whether it was
 * answered from the HTTP cache, and the error code with its text.
 */
public class ServiceResponse<T> {

    private final T result;
    private final boolean responseFromCache;
    private final ServiceError errorCode;
    private final String errorMessage;

    public ServiceResponse(ServiceError errorCode, String errorMessage) {
        this(null, false, errorCode, errorMessage);
    }

    public ServiceResponse(T result, boolean responseFromCache, ServiceError errorCode, String errorMessage) {
        this.result = result;
        this.responseFromCache = responseFromCache;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccessful() {
        return errorCode == ServiceError.NO_ERROR;
    }

    public T getResult() {
        return result;
    }

    public boolean isResponseFromCache() {
        return responseFromCache;
    }

    public ServiceError getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
