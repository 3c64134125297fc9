package com.veldevan.portalapiclient.models.leaseplan

import com.google.gson.annotations.SerializedName

/**
 * Body of updating the checklist of a lease order.
 */
data class UpdateChecklistBody(
    @SerializedName("Items")
    var items: Array<UpdateChecklist>
)
