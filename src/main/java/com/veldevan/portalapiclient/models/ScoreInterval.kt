package com.veldevan.portalapiclient.models

/**
 * Step of a score series; sent to the portal by name ("interval").
 */
enum class ScoreInterval {
    Daily,
    Weekly,
    Monthly
}
