/*
 * Immutable Gson model wrapping one email string under the JSON key Email.
 */
package com.veldevan.portalapiclient.models.tryg

import com.google.gson.annotations.SerializedName

data class TrygUpdateEmail(

        @SerializedName("Email")
        val email: String
)
