/*
 * Immutable Gson model wrapping one code string under the JSON key Code.
 */
package com.veldevan.portalapiclient.models.tryg

import com.google.gson.annotations.SerializedName

data class TrygSendCodeBody(

        @SerializedName("Code")
        val code: String
)
