package com.veldevan.portalapiclient.models.image_recognition

import com.google.gson.annotations.SerializedName

/**
 * Information about an uploaded file
 * @property publicId The public id
 * @property sessionId The session public id
 * @property originalFileName Original file name
 * @property accessGroupId group id
 * @property createdOn creation date & time
 * @property createdBy account that created the file
 */
data class Session(
  @SerializedName("PublicId")
  val publicId: String,
  @SerializedName("SessionPublicId")
  val sessionId: String,
  @SerializedName("OriginalFileName")
  val originalFileName: String,
  @SerializedName("AccessGroupId")
  val accessGroupId: Int,
  @SerializedName("CreatedOn")
  val createdOn: String,
  @SerializedName("CreatedBy")
  val createdBy: String
)
