package com.veldevan.viper.features.consents

import com.veldevan.portalapiclient.models.ConsentsResponse

/**
 * Builds the rows of the consents list: the required consents under their label, the optional
 * ones under theirs, and the "agree with all" row last. A consent the user already gave starts
 * checked. No consents give no rows.
 */
object ConsentMapper {

    fun map(all: List<ConsentsResponse>, consented: List<ConsentsResponse>): ArrayList<Any> {
        val rows = ArrayList<Any>()
        if (all.isEmpty()) return rows
        val consentedIds = consented.map { it.id }.toSet()
        val (required, optional) = all.partition { it.required }
        if (required.isNotEmpty()) {
            rows.add(ConsentLabel(ConsentLabelType.REQUIRED))
            required.forEach { rows.add(Consent(it, it.id in consentedIds)) }
        }
        if (optional.isNotEmpty()) {
            rows.add(ConsentLabel(ConsentLabelType.OPTIONAL))
            optional.forEach { rows.add(Consent(it, it.id in consentedIds)) }
        }
        rows.add(ContentWidget.CHECKBOX)
        return rows
    }
}
