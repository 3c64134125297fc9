/*
 * Gson maps the name and policy id to the JSON keys Name and PolicyId.
 */
package com.veldevan.portalapiclient.models.leaseplan

import com.google.gson.annotations.SerializedName

data class ConsentSetBody(
  @SerializedName("Name")
  var name: String,
  @SerializedName("PolicyId")
  var policyId: Int
)
