/*
 * Holds a status code, description and creation time string, each read by Gson from its PascalCase
 * JSON key.
 */
package com.veldevan.portalapiclient.models.leaseplan

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize derives the Parcelable code from these constructor properties.
 */
@Parcelize
data class OrderStatusesResponse(
  @SerializedName("StatusCode")
  var statusCode: Int,
  @SerializedName("Description")
  var description: String,
  @SerializedName("CreatedOn")
  var createdOn: String
): Parcelable
