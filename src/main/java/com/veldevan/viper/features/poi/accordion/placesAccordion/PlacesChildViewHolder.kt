/*
 * Binds one accordion child row. Location rows only wire edit and delete callbacks. Rule rows set
 * the switch, an optional details line and a red status dot, then ask the portal API whether the
 * rule is effective. The dot turns green only when that asynchronous answer says effective and the
 * rule was selected at bind time. The tag field records which item the holder currently shows, so
 * answers that arrive after the holder has been rebound are dropped.
 */
package com.veldevan.viper.features.poi.accordion.placesAccordion

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.bignerdranch.expandablerecyclerview.ChildViewHolder
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.poi.RuleEffectiveStatus
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.poi.PoiUtil
import com.veldevan.viper.features.poi.Rule
import com.veldevan.viper.features.poi.accordion.models.ChildItem
import com.veldevan.viper.features.poi.accordion.models.RuleChildItem
import com.veldevan.viper.features.smart_log.LogUtil

import org.joda.time.DateTime

import timber.log.Timber

class PlacesChildViewHolder(itemView: View) : ChildViewHolder<ChildItem>(itemView) {

    /**
     * mutate gives this holder its own drawable state, so tinting its dot does not recolor the
     * same icon in other rows.
     */
    private val statusIcon = ContextCompat.getDrawable(MyApp.context, R.drawable.ic_circle)!!.mutate()
    private val titleTextView: TextView = itemView.findViewById(R.id.child_title_text_view)
    /**
     * These lookups may find nothing in a given layout, so every use below is null-safe.
     */
    private val detailsTextView: TextView? = itemView.findViewById(R.id.child_details_text_view)
    private val itemSwitch: SwitchCompat? = itemView.findViewById(R.id.item_switch)
    private val statusImageView: ImageView? = itemView.findViewById(R.id.iv_status)
    private val editButton: View? = itemView.findViewById(R.id.edit_button)
    private val deleteButton: View? = itemView.findViewById(R.id.delete_button)
    private val moreButton: View? = itemView.findViewById(R.id.more_button)
    private val dividerView: View? = itemView.findViewById(R.id.dividerView)
    /**
     * Tag of the item last bound; the status callback compares it with the tag it captured to
     * detect a rebound holder.
     */
    private var tag: Int = -1
    private var isEffective = false
    private var isActivated = false

    fun bind(childItem: ChildItem, childClickListener: PlacesAccordionClickListener, parentPosition: Int) {
        // Set first, so any pending status callback from an earlier binding sees the new tag and
        // returns early.
        tag = childItem.tag
        titleTextView.text = childItem.name
        // Hides the divider for the first child of a group, using the child's position within its
        // parent.
        dividerView?.visibility = if (getChildAdapterPosition() == 0) View.GONE else View.VISIBLE

        when (childItem.type) {
            PlacesAdapter.CHILD_LOCATION -> {
                editButton?.setOnClickListener {
                    childClickListener.onLocationEditClicked(this.child.tag)
                }

                deleteButton?.setOnClickListener {
                    childClickListener.onLocationDeleteClicked(parentPosition, childItem)
                }
            }
            PlacesAdapter.CHILD_RULE -> {
                if (childItem is RuleChildItem) {
                    // Setting isChecked here can fire the listener left from an earlier binding;
                    // the isPressed check below makes listeners ignore changes that do not come
                    // from a touch.
                    itemSwitch?.isChecked = childItem.selected

                    itemSwitch?.setOnCheckedChangeListener { button, isChecked ->
                        if (button.isPressed) {
                            childClickListener.onRuleSwitchClicked(this.child.tag, isChecked)
                            // Keeps the model in step so that a later rebind shows the toggled
                            // state.
                            childItem.selected = isChecked
                        }
                    }

                    moreButton?.setOnClickListener {
                        childClickListener.onRuleMoreButtonClicked(childItem, parentPosition)
                    }

                    itemView.setOnClickListener {
                        childClickListener.onRuleClicked(childItem)
                    }

                    var timeRanges = childItem.timeRanges
                    // Time-window rules show their ranges, reach-another-place rules show the
                    // target and time if either is set, and every other case hides the line so a
                    // recycled row drops stale text.
                    if ((childItem.rule == Rule.MUST_BE_IN_GIVEN_TIME ||
                        childItem.rule == Rule.MUST_LEAVE_IN_GIVEN_TIME) &&
                        timeRanges != null && !timeRanges.isEmpty()) {
                        detailsTextView?.visibility = View.VISIBLE
                        detailsTextView?.text = PoiUtil.getTimeRangesText(childItem.timeRanges)
                    } else if (childItem.rule == Rule.REACH_ANOTHER_POI_IN_GIVEN_TIME &&
                        (childItem.secondaryLocationId != null || childItem.timeToReachSecondaryLocation != null)) {
                        detailsTextView?.visibility = View.VISIBLE
                        detailsTextView?.text =
                            PoiUtil.getReachAnotherPoiText(childItem.secondaryLocationName,
                                childItem.timeToReachSecondaryLocation
                            )
                    } else {
                        detailsTextView?.visibility = View.GONE
                    }
                }

                statusImageView?.let {
                    // Reset to red on every bind, because invalidateStatusIcon only ever switches
                    // to green and a recycled row would otherwise keep the previous rule's color.
                    statusIcon.setColorFilter(colorDeactivated, PorterDuff.Mode.SRC_ATOP)
                    it.setImageDrawable(statusIcon)
                }

                // the effective status arrives asynchronously and may update the icon
                isEffective = false
                // Items that are not RuleChildItem count as not activated, so their dot stays red.
                isActivated = (childItem as? RuleChildItem)?.selected ?: false
                val apiClient = PortalApiClient.getInstance()
                apiClient.deviceId
                val context = MyApp.context
                apiClient.getRuleEffectiveStatus(childItem.tag.toLong(),
                    object : ServiceCallback<ServiceResponse<RuleEffectiveStatus>> {
                        // Captured when the request is made and compared in onResult with the
                        // holder's current tag.
                        val id = childItem.tag

                        override fun onResult(response: ServiceResponse<RuleEffectiveStatus>?) {
                            if (id != tag) {
                                return
                            }

                            if (response!!.isSuccessful()) {
                                response.getResult()?.let {
                                    isEffective = it.isEffective
                                    invalidateStatusIcon()
                                    // A rule reported as not effective is logged, with its id, to
                                    // both the smart log and Timber.
                                    if (!isEffective) {
                                        val message = context.getString(R.string.event_rule_not_effective, id)

                                        LogUtil.t("POI", message, DateTime.now())
                                        Timber.i(message)
                                    }
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * Only moves the dot to green when both flags are true; otherwise it leaves the red set during
     * bind.
     */
    private fun invalidateStatusIcon() {
        if (isEffective && isActivated) {
            statusImageView?.let {
                statusIcon.setColorFilter(colorActivated, PorterDuff.Mode.SRC_ATOP)
                it.setImageDrawable(statusIcon)
            }
        }
    }

    private companion object {
        private val colorActivated = Color.rgb(0, 205, 25)
        private val colorDeactivated = Color.rgb(255, 80, 80)
    }
}
