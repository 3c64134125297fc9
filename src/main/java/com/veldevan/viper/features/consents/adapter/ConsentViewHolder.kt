/*
 * Shows one consent row: its description with a mandatory or optional tag, and a checkbox whose
 * toggles go back through a callback together with the consent. On each bind it removes the
 * listener, applies the stored state, decides whether the box can be changed, and only then
 * attaches a new listener.
 */
package com.veldevan.viper.features.consents.adapter

import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.consents.Consent
import com.veldevan.viper.utils.PrefUtil

class ConsentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val contentTitle: TextView = view.findViewById(R.id.consentDescription)
    private val contentCheckbox: CheckBox = view.findViewById(R.id.checkBox)

    companion object {
        fun create(parent: ViewGroup): ConsentViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_consent, parent, false)
            return ConsentViewHolder(view)
        }
    }

    fun bind(consentItem: Consent, onConsentItemChecked: (Consent, Boolean) -> Unit) {

        PrefUtil.getBoolean("PREF_CONSENTS_COMPLETED", false)

        val mandatory = if (consentItem.details.required)
            itemView.context.getString(R.string.consent_type_mandatory)
        else
            itemView.context.getString(R.string.consent_type_optional)

        // The tag is added after the description, so the links that Linkify finds below can come
        // from anywhere in the description text.
        contentTitle.text = consentItem.details.description + " [$mandatory]"
        // The listener is cleared before isChecked is set so that a recycled holder does not
        // report the new state through the listener left over from a previous consent.
        contentCheckbox.setOnCheckedChangeListener(null)
        contentCheckbox.isChecked = consentItem.checked
        // The box is locked only when the consent is checked, not revocable and not alwaysEnabled.
        // For example, checked=true, revocable=false and alwaysEnabled=false give false, so a
        // consent that was given and cannot be revoked stays checked.
        contentCheckbox.isEnabled =
            consentItem.alwaysEnabled ||
                    consentItem.details.revocable ||
                    !consentItem.checked

        // This runs after the text is set because it scans the TextView's current text for web
        // URLs.
        Linkify.addLinks(contentTitle, Linkify.WEB_URLS)
        contentCheckbox.setOnCheckedChangeListener { _, isChecked ->
            onConsentItemChecked(consentItem, isChecked)
        }
    }
}
