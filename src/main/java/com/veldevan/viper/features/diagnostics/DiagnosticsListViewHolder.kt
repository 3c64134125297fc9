/*
 * Renders one diagnostics row in a RecyclerView from a DiagnosticsItem, choosing the title, icon,
 * description texts, checkbox mark, spinner and fix-it button from the item's type,
 * validationPassed, isLoading and diagnosticObject. bind first resets the spinner and icon tint. A
 * per-type branch then fills the row, and a shared final step sets the checkbox to checked or
 * failed and hides fix-it on success. Branches that need a neutral checkbox return before that
 * step. Every description goes through setDescriptionTexts, which prefixes it with a bold heading
 * built by formatDescriptionTexts, and all strings and drawables are resolved from MyApp.context.
 */
package com.veldevan.viper.features.diagnostics

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp

/**
 * Holds the views of one recycled row. A holder is rebound to different items, so each bind must
 * set every view state it relies on rather than assume values left by the previous item.
 */
class DiagnosticsListViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up once when the holder is created. Each property is declared non-null, so
     * a layout missing one of these ids fails at construction with a NullPointerException rather
     * than later inside bind.
     */
    private val titleTextView: TextView = itemView.findViewById(R.id.title_textView)
    private val infoTextView: TextView = itemView.findViewById(R.id.info_textView)
    private val actionTextView: TextView = itemView.findViewById(R.id.action_textView)
    private val validationCheckbox: ImageView = itemView.findViewById(R.id.validation_checkbox)
    private val fixItButton: TextView = itemView.findViewById(R.id.fixIt_button)
    private val activityIndicator: ProgressBar = itemView.findViewById(R.id.activityIndicator)
    private val iconImageView: ImageView = itemView.findViewById(R.id.icon_imageView)

    /**
     * Rebinds the row for item. setOnClickListener replaces the previous listener, so a fix-it tap
     * always reports the item most recently bound here. Every path through the when sets the
     * checkbox background, either inside an early-return branch or in the shared block after the
     * when.
     */
    fun bind(item: DiagnosticsItem, listener: DiagnosticsItemListener) {
        // Listeners
        fixItButton.setOnClickListener { listener.onFixItClick(item) }

        // Views initialization
        activityIndicator.visibility = View.GONE
        // Hiding the spinner and clearing the tint up front means only loading branches have to
        // show the spinner and only BluetoothSensor has to tint its icon. Without this, a tint or
        // spinner from an earlier bind would carry over to other item types.
        iconImageView.clearColorFilter()

        // Views content
        when(item.type) {
            // This is the only branch that tints its icon. Fix-it is set visible here and stays
            // visible only on failure, because the shared block hides it on success.
            DiagnosticItemType.BluetoothSensor -> {
                titleTextView.text = MyApp.context.getString(R.string.diagnostics_bluetooth_sensor_title)
                iconImageView.setImageResource(R.drawable.ic_beacon_unpaired)
                iconImageView.setColorFilter(ResourcesCompat.getColor(MyApp.context.resources, R.color.diagnostics_item_icon, null))
                setDescriptionTexts(
                    infoText = MyApp.context.getString(R.string.diagnostics_bluetooth_sensor_info),
                    actionText = null
                )
                fixItButton.visibility = View.VISIBLE
            }
            DiagnosticItemType.BluetoothPermission -> {
                titleTextView.text = MyApp.context.getString(R.string.diagnostics_bluetooth_permissions_title)
                iconImageView.setImageResource(R.drawable.ic_beacon_unpaired)
                fixItButton.visibility = View.VISIBLE
                if (item.validationPassed) {
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_bluetooth_permissions_ok_info),
                        actionText = null
                    )
                } else {
                    // Only whether diagnosticObject is non-null matters here, not its content.
                    // When it is non-null, fix-it is hidden and the first action text is shown;
                    // when it is null, fix-it stays and the _2 action text is shown.
                    if (item.diagnosticObject != null) {
                        fixItButton.visibility = View.GONE
                            setDescriptionTexts(
                                infoText = MyApp.context.getString(R.string.diagnostics_bluetooth_permissions_not_ok_info),
                                actionText = MyApp.context.getString(R.string.diagnostics_bluetooth_permissions_action)
                            )
                    } else {
                        setDescriptionTexts(
                            infoText = MyApp.context.getString(R.string.diagnostics_bluetooth_permissions_not_ok_info),
                            actionText = MyApp.context.getString(R.string.diagnostics_bluetooth_permissions_action_2)
                        )
                    }
                }
            }
            // The info text is the same whether or not the check passed, and failure only adds the
            // action line.
            DiagnosticItemType.LocationSensor -> {
                titleTextView.text = MyApp.context.getString(R.string.diagnostics_location_sensor_title)
                iconImageView.setImageResource(R.drawable.ic_diagnostics_location)
                if (item.validationPassed) {
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_location_sensor_info),
                        actionText = null
                    )
                } else {
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_location_sensor_info),
                        actionText = MyApp.context.getString(R.string.diagnostics_location_sensor_action)
                    )
                }
                fixItButton.visibility = View.VISIBLE
            }
            // Follows the same rule as BluetoothPermission: the presence of diagnosticObject
            // decides only fix-it visibility and which action string appears on failure.
            DiagnosticItemType.LocationPermission -> {
                titleTextView.text = MyApp.context.getString(R.string.diagnostics_location_permissions_title)
                iconImageView.setImageResource(R.drawable.ic_diagnostics_location)
                fixItButton.visibility = View.VISIBLE
                if (item.validationPassed) {
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_location_permissions_info),
                        actionText = null
                    )
                } else {
                    if (item.diagnosticObject != null) {
                        fixItButton.visibility = View.GONE
                        setDescriptionTexts(
                            infoText = MyApp.context.getString(R.string.diagnostics_location_permissions_info),
                            actionText = MyApp.context.getString(R.string.diagnostics_location_permissions_action)
                        )
                    } else {
                        setDescriptionTexts(
                            infoText = MyApp.context.getString(R.string.diagnostics_location_permissions_info),
                            actionText = MyApp.context.getString(R.string.diagnostics_location_permissions_action_2)
                        )
                    }
                }
            }
            // Failure adds an action line under the unchanged info text. Fix-it is set visible
            // after the texts, and the shared block hides it again on success.
            DiagnosticItemType.BeaconPaired -> {
                titleTextView.text = MyApp.context.getString(R.string.diagnostics_mycar_title)
                iconImageView.setImageResource(R.drawable.ic_diagnostics_beacons)
                if (item.validationPassed) {
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_mycar_info),
                        actionText = null
                    )
                } else {
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_mycar_info),
                        actionText = MyApp.context.getString(R.string.diagnostics_mycar_action)
                    )
                }
                fixItButton.visibility = View.VISIBLE
            }
            // Fix-it starts hidden and is made visible only when the battery level is unknown.
            DiagnosticItemType.BeaconBattery -> {
                titleTextView.text = MyApp.context.getString(R.string.diagnostics_beacon_battery_title)
                iconImageView.setImageResource(R.drawable.ic_diagnostics_battery)
                fixItButton.visibility = View.GONE
                // The level is read from diagnosticObject as ScpBeacon. The cast throws
                // ClassCastException if diagnosticObject holds any other non-null type, and a null
                // object or null voltage gives null. The Int is appended after a space with a
                // percent sign, so a value converting to 87 shows as the info text followed by "
                // 87%".
                var batteryLevel = (item.diagnosticObject as ScpBeacon?)?.batteryVoltage?.toInt()
                // A level of zero is treated like a missing reading, so both cases take the
                // unknown branch.
                if (batteryLevel != null && batteryLevel != 0) {
                    activityIndicator.visibility = View.GONE
                    if (item.validationPassed) {
                        setDescriptionTexts(
                            infoText = MyApp.context.getString(R.string.diagnostics_beacon_battery_ok_info) + " " + batteryLevel + "%",
                            actionText = null
                        )
                    } else {
                        setDescriptionTexts(
                            infoText = MyApp.context.getString(R.string.diagnostics_beacon_battery_low_info) + " " + batteryLevel + "%",
                            actionText = MyApp.context.getString(R.string.diagnostics_beacon_battery_action)
                        )
                    }
                } else {
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_beacon_battery_unknown_info),
                        actionText = null
                    )
                    // An unknown level gets a neutral checkbox instead of a failed one. The return
                    // below skips the shared block, which would otherwise replace it with the
                    // checked or failed mark.
                    validationCheckbox.background = ContextCompat.getDrawable(MyApp.context, R.drawable.diagnostics_checkbox_neutral)
                    fixItButton.visibility = View.VISIBLE
                    activityIndicator.visibility = View.GONE

                    // While loading, the spinner takes the place of fix-it, and the
                    // pairing-unknown text overwrites the battery-unknown text set above, with no
                    // action line.
                    if (item.isLoading) {
                        fixItButton.visibility = View.GONE
                        activityIndicator.visibility = View.VISIBLE
                        setDescriptionTexts(
                            infoText = MyApp.context.getString(R.string.diagnostics_beacon_pairing_unknown_info),
                            actionText = null
                        )
                    }
                    return
                }
            }
            // Fix-it never appears for this type: it is hidden here, and the shared block can only
            // hide it.
            DiagnosticItemType.BatteryOptimisation -> {
                titleTextView.text = MyApp.context.getString(R.string.diagnostics_battery_optimisation_title)
                iconImageView.setImageResource(R.drawable.ic_diagnostics_battery_optimisation)
                fixItButton.visibility = View.GONE
                if (item.validationPassed) {
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_battery_optimisation_info),
                        actionText = null
                    )
                } else {
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_battery_optimisation_info),
                        actionText = MyApp.context.getString(R.string.diagnostics_battery_optimisation_action)
                    )
                    // A failed check shows the neutral mark rather than failed, and returning
                    // skips the shared block. A passed check falls through and receives the
                    // checked mark there.
                    validationCheckbox.background = ContextCompat.getDrawable(MyApp.context, R.drawable.diagnostics_checkbox_neutral)
                    return
                }
            }
            DiagnosticItemType.BeaconAddress -> {
                titleTextView.text = MyApp.context.getString(R.string.diagnostics_beacon_pairing_title)
                iconImageView.setImageResource(R.drawable.ic_diagnostics_beacons)

                if (item.validationPassed) {
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_beacon_pairing_completed_info),
                        actionText = null
                    )
                } else {
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_beacon_pairing_not_finished_info),
                        actionText = MyApp.context.getString(R.string.diagnostics_beacon_pairing_action)
                    )
                }

                // Loading matters only while the check is failing. In that case the spinner
                // replaces fix-it and the texts set above are overwritten with an info-only
                // message, which hides the action line. Otherwise fix-it is shown, and the shared
                // block hides it again on success.
                if (item.isLoading && !item.validationPassed) {
                    fixItButton.visibility = View.GONE
                    activityIndicator.visibility = View.VISIBLE
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_beacon_pairing_unknown_info),
                        actionText = null
                    )
                } else {
                    fixItButton.visibility = View.VISIBLE
                    activityIndicator.visibility = View.GONE
                }

            }
            // Fix-it appears only on failure, and neither outcome shows an action line.
            DiagnosticItemType.InternetConnection -> {
                titleTextView.text = MyApp.context.getString(R.string.diagnostics_internet_connection_title)
                iconImageView.setImageResource(R.drawable.ic_diagnostics_network)
                fixItButton.visibility = View.GONE
                if (item.validationPassed) {
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_internet_connection_available_info),
                        actionText = null
                    )
                } else {
                    fixItButton.visibility = View.VISIBLE
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_internet_connection_not_available_info),
                        actionText = null
                    )
                }
            }
            DiagnosticItemType.UnsentTrips -> {
                titleTextView.text = MyApp.context.getString(R.string.diagnostics_unsent_trips_title)
                iconImageView.setImageResource(R.drawable.ic_diagnostics_trips)
                // The count is cast from diagnosticObject to Int?, which throws ClassCastException
                // for any other non-null type. It is used only on failure, as the format argument
                // of the not-ok string.
                val unsentTripsCount = item.diagnosticObject as Int?
                if (item.validationPassed) {
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_unsent_trips_ok_info),
                        actionText = null
                    )
                } else {
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_unsent_trips_not_ok_info, unsentTripsCount),
                        actionText = null
                    )
                }

                // Same loading rule as BeaconAddress: only a failing, loading item shows the
                // spinner and the sending message in place of fix-it and the count text.
                if (item.isLoading && !item.validationPassed) {
                    fixItButton.visibility = View.GONE
                    activityIndicator.visibility = View.VISIBLE
                    setDescriptionTexts(
                        infoText = MyApp.context.getString(R.string.diagnostics_unsent_trips_sending_info),
                        actionText = null
                    )
                } else {
                    fixItButton.visibility = View.VISIBLE
                    activityIndicator.visibility = View.GONE
                }
            }
            // Always returns before the shared block, so this type never shows the failed mark. It
            // shows the checked mark on success and the neutral mark otherwise, and fix-it is
            // hidden in both cases.
            DiagnosticItemType.PinApp -> {
                titleTextView.text = MyApp.context.getString(R.string.diagnostics_lock_app_title)
                iconImageView.setImageResource(R.drawable.ic_diagnostics_lock)
                fixItButton.visibility = View.GONE
                val description = MyApp.context.getString(R.string.diagnostics_lock_app_info)
                setDescriptionTexts(description, null)

                if (item.validationPassed) {
                    validationCheckbox.background = ContextCompat.getDrawable(MyApp.context, R.drawable.diagnostics_checkbox_checked)
                    fixItButton.visibility = View.GONE
                } else {
                    validationCheckbox.background = ContextCompat.getDrawable(MyApp.context, R.drawable.diagnostics_checkbox_neutral)
                }
                return
            }
            else -> {
                // Any other type blanks the title, info text and icon and hides fix-it. The shared
                // block below still sets its checkbox.
                titleTextView.text = ""
                infoTextView.text = ""
                iconImageView.setImageDrawable(null)
                fixItButton.visibility = View.GONE
            }
        }

        // Shared final step for every branch that did not return early. Success shows the check
        // mark and hides fix-it, overriding branches that made it visible. Failure shows the
        // failed mark and keeps the branch's own fix-it choice.
        if (item.validationPassed) {
            validationCheckbox.background = ContextCompat.getDrawable(MyApp.context, R.drawable.diagnostics_checkbox_checked)
            fixItButton.visibility = View.GONE
        } else {
            validationCheckbox.background = ContextCompat.getDrawable(MyApp.context, R.drawable.diagnostics_checkbox_failed)
        }
    }

    /** Helpers */
    private fun setDescriptionTexts(infoText: String, actionText: String?) {
        // The info line is always shown with its heading. A null actionText hides the action view,
        // so an action line from a previous bind does not remain on a row that has none.
        val formattedInfoText = formatInfoTextView(infoText = infoText)

        infoTextView.text = formattedInfoText

        if (actionText == null) {
            actionTextView.visibility = View.GONE
        } else {
            val formattedActionText = formatActionTextView(actionText = actionText)
            actionTextView.visibility = View.VISIBLE
            actionTextView.text = formattedActionText
        }
    }

    /**
     * Both formatters look up their heading string on each call and pass it with the text to
     * formatDescriptionTexts.
     */
    private fun formatInfoTextView(infoText: String): SpannableStringBuilder {
        val infoTitle = MyApp.context.getString(R.string.diagnostics_info_title)
        return formatDescriptionTexts(infoTitle, infoText)
    }

    private fun formatActionTextView(actionText: String): SpannableStringBuilder {
        val infoTitle = MyApp.context.getString(R.string.diagnostics_action_title)
        return formatDescriptionTexts(infoTitle, actionText)
    }

    private fun formatDescriptionTexts(titleText: String, infoText: String) : SpannableStringBuilder {
        val descriptionText = "$titleText $infoText"
        val spannableString = SpannableStringBuilder(descriptionText)
        // Heading and text are joined by a single space, and only the heading is bolded. For a
        // 5-character heading and the text "Ok", the result has 8 characters and bold covers
        // indexes 0 to 4. SPAN_EXCLUSIVE_EXCLUSIVE keeps characters later inserted at either edge
        // of the span out of the bold style.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, titleText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}
