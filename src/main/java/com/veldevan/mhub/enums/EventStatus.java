package com.veldevan.mhub.enums;

/**
 * Delivery state of a recorded trip and of its events.
 */
public enum EventStatus {
    PENDING,
    SENDING,
    FAILED_TO_SEND,
    DELIVERED
}
