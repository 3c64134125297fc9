/*
 * Turns a list of places groups into an expandable RecyclerView. Every group uses one parent
 * layout, while each child picks a location or rule layout from its own type field. Binding passes
 * the click listener and the parent position to the child holder, so callbacks know which group a
 * row belongs to.
 */
package com.veldevan.viper.features.poi.accordion.placesAccordion

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter
import com.veldevan.viper.R
import com.veldevan.viper.features.poi.accordion.models.ChildItem
import com.veldevan.viper.features.poi.accordion.models.PlacesParentItem

class PlacesAdapter(
    context: Context,
    parentItemList: List<PlacesParentItem>,
    private val itemClickListener: PlacesAccordionClickListener)
    : ExpandableRecyclerAdapter<PlacesParentItem, ChildItem, PlacesParentViewHolder, PlacesChildViewHolder>(parentItemList) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): PlacesParentViewHolder {
        val view = inflater.inflate(R.layout.accordion_place_parent_view, parentViewGroup, false)
        return PlacesParentViewHolder(view)
    }

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): PlacesChildViewHolder {
        // Any type other than the two child constants gets a bare View with no layout inflated.
        val view = when (viewType) {
            CHILD_LOCATION ->
                inflater.inflate(R.layout.accordion_place_location_view, childViewGroup, false)
            CHILD_RULE ->
                inflater.inflate(R.layout.accordion_place_rule_view, childViewGroup, false)
            else -> View(childViewGroup.context)
        }
        return PlacesChildViewHolder(view)
    }

    override fun onBindParentViewHolder(parentViewHolder: PlacesParentViewHolder, parentPosition: Int, parent: PlacesParentItem) {
        parentViewHolder.bind(parent)
    }

    override fun onBindChildViewHolder(childViewHolder: PlacesChildViewHolder, parentPosition: Int, childPosition: Int, child: ChildItem) {
        // The parent position is passed on so the delete and more callbacks can identify the
        // group.
        childViewHolder.bind(child, itemClickListener, parentPosition)
    }

    /**
     * All groups share one view type, and isParentViewType below uses it to tell parents from
     * children.
     */
    override fun getParentViewType(parentPosition: Int): Int {
        return PARENT_VEHICLE_SECTION
    }

    override fun getChildViewType(parentPosition: Int, childPosition: Int): Int {
        // Example: childPosition 5 in a group of three children makes getChildAtPosition return
        // null, so the type falls back to 0.
        val parentListItem = parentList[parentPosition] as PlacesParentItem

        return parentListItem.getChildAtPosition(childPosition)?.type ?: 0
    }

    override fun isParentViewType(viewType: Int): Boolean {
        return viewType == PARENT_VEHICLE_SECTION
    }

    companion object {
        const val PARENT_VEHICLE_SECTION = 0
        /**
         * These must match ChildItem.type values, because getChildViewType returns that field
         * unchanged.
         */
        const val CHILD_LOCATION = 100
        const val CHILD_RULE = 101
    }
}
