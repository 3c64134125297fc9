/*
 * Shows a section heading row in the consents list by turning a ConsentLabel's type into localized
 * mandatory or optional text. The adapter chooses this holder for any item that is neither a
 * Consent nor the checkbox widget.
 */
package com.veldevan.viper.features.consents.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.consents.ConsentLabel
import com.veldevan.viper.features.consents.ConsentLabelType

class ConsentLabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val consentGroupLabel: TextView = view.findViewById(R.id.consentGroupLabel)

    companion object {
        fun create(parent: ViewGroup): ConsentLabelViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_consent_label, parent, false)

            return ConsentLabelViewHolder(view)
        }
    }

    fun bind(consentLabelItem: ConsentLabel) {
        // The when is used as an expression, so every ConsentLabelType value needs a branch here,
        // or the code will not compile.
        consentGroupLabel.text = when (consentLabelItem.label) {
            ConsentLabelType.REQUIRED -> itemView.context.getString(R.string.consent_type_mandatory)
            ConsentLabelType.OPTIONAL -> itemView.context.getString(R.string.consent_type_optional)
        }
    }
}
