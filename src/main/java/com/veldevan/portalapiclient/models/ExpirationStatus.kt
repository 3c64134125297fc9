package com.veldevan.portalapiclient.models

/**
 * Expiration state of a subscription or policy.
 */
enum class ExpirationStatus {
    Active,
    Warning,
    Expired
}
