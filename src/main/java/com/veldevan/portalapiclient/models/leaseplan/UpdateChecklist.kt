package com.veldevan.portalapiclient.models.leaseplan

import com.google.gson.annotations.SerializedName

/**
 * One item of a lease order checklist and whether the driver ticked it.
 */
data class UpdateChecklist(
    @SerializedName("Description")
    var description: String,
    @SerializedName("Comment")
    var comment: String,
    @SerializedName("Checked")
    var checked: Boolean
)
