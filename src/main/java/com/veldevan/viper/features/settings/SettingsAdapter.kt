/*
 * Turns one settings group into a flat list of RecyclerView rows and fills each row with text
 * looked up through SettingsUtil. When the adapter is built, the group's children are filtered by
 * visibility. Nested groups are expanded into an optional header followed by their own visible
 * children, and every entry is tagged with a ViewType. getItemViewType passes that tag's id to
 * onCreateViewHolder, which picks the matching layout and holder, and onBindViewHolder then fills
 * the holder using the item id. Taps on title and detail rows go to the listener's onItemClick,
 * while switch rows report through onSwitchStateChanged.
 */
package com.veldevan.viper.features.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.settings.models.SettingsItem
import com.veldevan.viper.features.settings.models.SettingsItemType
import com.veldevan.viper.features.settings.utils.SettingsUtil
import com.veldevan.viper.utils.PrefUtil

class SettingsAdapter(
    val item: SettingsItem,
    val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives row events. The adapter only reads stored states, so saving a new switch value is
     * left to the implementation.
     */
    interface OnItemClickListener {
        fun onItemClick(item: SettingsItem)
        fun onSwitchStateChanged(isChecked: Boolean, item: SettingsItem)
    }

    /**
     * These ids are what getItemViewType returns and onCreateViewHolder switches on, so each must
     * stay distinct.
     */
    enum class ViewType(val id: Int) {
        Header(1),
        Title(2),
        TitleDetails(3),
        Switch(4)
    }

    /**
     * Pairs a settings entry with the row style chosen for it. A group can appear as one Header
     * entry, with its children following as separate entries.
     */
    class SettingsListItem(
        var settingsItem: SettingsItem,
        var viewType: ViewType
    )

    /**
     * Built once, when the adapter is constructed, from the states stored at that moment. The
     * field is not reassigned, so later visibility changes do not reach this instance.
     */
    private var items: ArrayList<SettingsListItem> = generateItemsArray()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ViewType.Header.id -> {
                val view = inflater.inflate(R.layout.item_settings_header, parent, false)
                HeaderItemViewHolder(view)
            }
            ViewType.Title.id -> {
                val view = inflater.inflate(R.layout.item_settings_title, parent, false)
                TitleItemViewHolder(view)
            }
            ViewType.TitleDetails.id -> {
                val view = inflater.inflate(R.layout.item_settings_title_details, parent, false)
                TitleDetailsItemViewHolder(view)
            }
            ViewType.Switch.id -> {
                val view = inflater.inflate(R.layout.item_settings_switch, parent, false)
                SwitchItemViewHolder(view)
            }
            else -> {
                // Default ViewType.Title
                val view = inflater.inflate(R.layout.item_settings_title, parent, false)
                TitleItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        when (holder) {
            is HeaderItemViewHolder -> {
                holder.titleTextView.text = SettingsUtil.getHeaderTitle(item.settingsItem.id)
            }
            is TitleItemViewHolder -> {
                holder.titleTextView.text = SettingsUtil.getTitle(item.settingsItem.id)
                // The click listener is set again on every bind, so a recycled view reports the
                // entry at its new position, not the one it showed before.
                holder.itemView.setOnClickListener {
                    listener.onItemClick(item.settingsItem)
                }
            }
            is TitleDetailsItemViewHolder -> {
                holder.titleTextView.text = SettingsUtil.getTitle(item.settingsItem.id)
                holder.detailsTextView.text = SettingsUtil.getDetails(item.settingsItem.id)
                holder.itemView.setOnClickListener {
                    listener.onItemClick(item.settingsItem)
                }
            }
            is SwitchItemViewHolder -> {
                holder.titleTextView.text = SettingsUtil.getTitle(item.settingsItem.id)
                // Detach the listener of a recycled row before restoring the state
                holder.prefSwitch.setOnCheckedChangeListener(null)
                // The checked state comes from SettingsUtil on every bind rather than from the
                // list, which only fixes which rows exist.
                holder.prefSwitch.isChecked = SettingsUtil.getCurrentSwitchState(item.settingsItem.id)
                // Tapping anywhere on the row toggles the switch, which fires the checked-change
                // listener set below, so both paths end in onSwitchStateChanged.
                holder.itemView.setOnClickListener {
                    holder.prefSwitch.toggle()
                }
                // This listener is attached only after isChecked has been restored, so the restore
                // above never reaches it.
                holder.prefSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                    listener.onSwitchStateChanged(isChecked, item.settingsItem)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType.id
    }

    // HeaderItemViewHolder
    inner class HeaderItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
    }

    //TitleItemViewHolder
    inner class TitleItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
    }

    // TitleDetailsItemViewHolder
    inner class TitleDetailsItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        val detailsTextView = view.findViewById<TextView>(R.id.detailsTextView)
    }

    // SwitchItemViewHolder
    inner class SwitchItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        val prefSwitch = view.findViewById<Switch>(R.id.prefSwitch)
    }

    /**
     * Generate Items Array based on SettingsItemType
     */
    private fun generateItemsArray(): ArrayList<SettingsListItem> {
        val itemSettingsState = PrefUtil.getSettingStates()
        var list = ArrayList<SettingsListItem>()

        // A null child list leaves the adapter with no rows.
        item.items?.let { itemsList ->
            for (anItem in itemsList) {

                // Do not show this item if it is not visible
                val visibility = itemSettingsState[anItem.id] ?: anItem.visible
                if (visibility == false) {
                    continue
                }

                // Example: a group with a header title and children A, B and C, where B's stored
                // state is false, becomes Header, A, C. Without a header title it becomes just A,
                // C. A group whose items are null is not expanded and falls to the else branch as
                // a single row.
                if (anItem.type == SettingsItemType.Group && anItem.items != null) {
                    anItem.items?.let {

                        // Add Header if it has a title
                        SettingsUtil.getHeaderTitle(anItem.id)?.let {
                            list.add(SettingsListItem(anItem, ViewType.Header))
                        }

                        // Add list of items for a header
                        for (subItem in it) {

                            // Do not show this item if it is not visible
                            val itemVisibility = itemSettingsState[subItem.id] ?: subItem.visible
                            if (itemVisibility != false) {
                                list.add(SettingsListItem(subItem, getUIType(subItem)))
                            }
                        }
                    }
                } else {
                    list.add(SettingsListItem(anItem, getUIType(anItem)))
                }
            }
        }
        return list
    }

    /**
     * The when is used as an expression without an else, so adding a SettingsItemType value needs
     * a new branch here before the code compiles.
     */
    private fun getUIType(settingsItem: SettingsItem): ViewType {
        return when (settingsItem.type) {
            SettingsItemType.Group -> ViewType.Title
            SettingsItemType.URL -> ViewType.Title
            SettingsItemType.Phone -> ViewType.Title
            SettingsItemType.PDF -> ViewType.Title
            SettingsItemType.CustomDetails -> ViewType.TitleDetails
            SettingsItemType.ReadOnly -> ViewType.TitleDetails
            SettingsItemType.CustomFragment -> ViewType.Title
            SettingsItemType.Custom -> ViewType.Title
            SettingsItemType.Switch -> ViewType.Switch
        }
    }
}
