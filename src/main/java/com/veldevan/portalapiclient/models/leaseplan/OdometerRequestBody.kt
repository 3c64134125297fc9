/*
 * Wraps one integer odometer value, which Gson writes under the key OdometerValue.
 */
package com.veldevan.portalapiclient.models.leaseplan

import com.google.gson.annotations.SerializedName

data class OdometerRequestBody(
  @SerializedName("OdometerValue")
 var odometerValue: Int
)
