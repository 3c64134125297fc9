/*
 * Gson serializes these four mutable fields to PascalCase JSON keys, and scheduledDates becomes a
 * JSON array of strings.
 */
package com.veldevan.portalapiclient.models.leaseplan

import com.google.gson.annotations.SerializedName

data class RequestMaintenanceBody(
  @SerializedName("OdometerValue")
  var odometerValue: Int,
  @SerializedName("Description")
  var description: String,
  @SerializedName("ScheduledDates")
  var scheduledDates: Array<String>,
  @SerializedName("SupplierId")
  var supplierId: Int
)
