/*
 * Shows a single "check all consents" checkbox row in the consents list and passes each user
 * toggle to a callback. The adapter supplies the checked state on every bind, so the box shows the
 * adapter's flag rather than keeping its own.
 */
package com.veldevan.viper.features.consents.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R

class ConsentCheckboxViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val checkbox: CheckBox = view.findViewById(R.id.checkbox)

    companion object {
        fun create(parent: ViewGroup): ConsentCheckboxViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_consent_checkbox, parent, false)

            return ConsentCheckboxViewHolder(view)
        }
    }

    fun bind(onCheckAllConsents: (Boolean) -> Unit, checkAll: Boolean = false) {
        checkbox.apply {
            text = itemView.context.getString(R.string.consent_check_all_consents)
            // The listener is removed first so that setting isChecked below does not fire the
            // callback for a change the user never made.
            setOnCheckedChangeListener(null)
            isChecked = checkAll
            setOnCheckedChangeListener { _, isChecked ->
                onCheckAllConsents(isChecked)
            }
        }
    }
}
