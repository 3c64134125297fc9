/*
 * Feeds a list of RulesDefParentItem sections and their ChildItem rows to the expandable
 * RecyclerView adapter. View types drive everything: getParentViewType and getChildViewType read
 * the type field of each item, isParentViewType tells parent types (0 to 3) from child types (100
 * and up), and the create methods choose a layout from that type. Parents use
 * ParentSectionViewHolder with one header layout, and children use RulesDefChildViewHolder with a
 * layout per type, getting the constructor's click listener on each bind. The two number ranges
 * share one int space and must not overlap.
 */
package com.veldevan.viper.features.poi.accordion.rulesDefAccordion

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter
import com.veldevan.viper.R
import com.veldevan.viper.features.poi.accordion.models.ChildItem
import com.veldevan.viper.features.poi.accordion.models.RulesDefParentItem
import timber.log.Timber

class RulesAdapter(
    context: Context,
    parentItemList: List<RulesDefParentItem>,
    private val itemClickListener: RulesAccordionClickListener
) : ExpandableRecyclerAdapter<RulesDefParentItem, ChildItem, ParentSectionViewHolder, RulesDefChildViewHolder>(
    parentItemList
) {

    /**
     * Built once from the constructor context and reused for every inflation.
     */
    private val inflater = LayoutInflater.from(context)

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): ParentSectionViewHolder =
        when (viewType) {
            // All four parent types, and any other value, inflate the same header layout, so here
            // the type only separates parents from children.
            PARENT_LOCATION, PARENT_RULES, PARENT_VEHICLE, PARENT_QUICK_DEF -> ParentSectionViewHolder(
                inflater.inflate(
                    R.layout.accordion_parent_view,
                    parentViewGroup,
                    false
                )
            )
            else -> ParentSectionViewHolder(inflater.inflate(R.layout.accordion_parent_view, parentViewGroup, false))
        }

    /**
     * Every child gets the same holder class and only the layout differs: both add rows share one
     * layout, vehicle and location rows share the selection layout, and an unknown type falls back
     * to the quick definition layout.
     */
    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): RulesDefChildViewHolder =
        when (viewType) {
            CHILD_QUICK_DEF -> RulesDefChildViewHolder(
                inflater.inflate(
                    R.layout.accordion_quick_def_view,
                    childViewGroup, false
                )
            )
            CHILD_RULE_SIMPLE -> RulesDefChildViewHolder(
                inflater.inflate(R.layout.accordion_rule_view, childViewGroup, false)
            )
            CHILD_RULE_WITH_PARAMS -> RulesDefChildViewHolder(
                inflater.inflate(
                    R.layout.accordion_rule_with_params_view,
                    childViewGroup, false
                )
            )
            CHILD_ADD_VEHICLE -> RulesDefChildViewHolder(
                inflater.inflate(
                    R.layout.accordion_add_item_view,
                    childViewGroup,
                    false
                )
            )
            CHILD_ADD_LOCATION -> RulesDefChildViewHolder(
                inflater.inflate(
                    R.layout.accordion_add_item_view,
                    childViewGroup,
                    false
                )
            )
            CHILD_VEHICLE -> RulesDefChildViewHolder(
                inflater.inflate(
                    R.layout.accordion_selection_view,
                    childViewGroup, false
                )
            )
            CHILD_LOCATION -> RulesDefChildViewHolder(
                inflater.inflate(
                    R.layout.accordion_selection_view,
                    childViewGroup, false
                )
            )
            CHILD_ADVANCED_MODE -> RulesDefChildViewHolder(
                inflater.inflate(
                    R.layout.accordion_advanced_mode_view,
                    childViewGroup,
                    false
                )
            )
            else -> RulesDefChildViewHolder(inflater.inflate(R.layout.accordion_quick_def_view, childViewGroup, false))
        }

    override fun onBindParentViewHolder(
        parentSectionViewHolder: ParentSectionViewHolder,
        parentPosition: Int,
        parentItem: RulesDefParentItem
    ) {
        parentSectionViewHolder.bind((parentItem))
    }

    override fun onBindChildViewHolder(
        childViewHolder: RulesDefChildViewHolder, parentPosition: Int, childPosition: Int,
        childItem: ChildItem
    ) {
        // Each bind passes in the adapter's listener, so a reused holder gets it again along with
        // its new item.
        childViewHolder.bind(childItem, itemClickListener)
    }

    override fun getParentViewType(parentPosition: Int): Int {
        // The cast expects every parent in the list to be a RulesDefParentItem, and its type must
        // be one of the four PARENT_ values or isParentViewType will not report it as a parent.
        return (parentList[parentPosition] as RulesDefParentItem).type
    }

    override fun getChildViewType(parentPosition: Int, childPosition: Int): Int {
        val parent = (parentList[parentPosition] as RulesDefParentItem)
        // getChildAtPosition returns a nullable value, so a position with no child has to be
        // handled.
        val childItem: ChildItem? = parent.getChildAtPosition(childPosition)

        // A missing child is logged as a warning and given the CHILD_QUICK_DEF type, e.g. a null
        // row at child 5 of a section yields 100 and the quick definition layout.
        if (childItem == null) Timber.w("childItem == null, check adapter data set")
        return childItem?.type ?: CHILD_QUICK_DEF

    }

    override fun isParentViewType(viewType: Int): Boolean {
        // Must list exactly the values getParentViewType can return, so a new parent type has to
        // be added both here and in the companion constants.
        return (viewType == PARENT_QUICK_DEF || viewType == PARENT_VEHICLE || viewType == PARENT_LOCATION || viewType == PARENT_RULES)
    }

    companion object {

        //Views types for RecyclerView parent elements
        const val PARENT_QUICK_DEF = 0
        const val PARENT_VEHICLE = 1
        const val PARENT_LOCATION = 2
        const val PARENT_RULES = 3

        //Views types for RecyclerView child elements
        const val CHILD_QUICK_DEF = 100
        const val CHILD_VEHICLE = 101
        const val CHILD_ADD_VEHICLE = 102
        const val CHILD_LOCATION = 103
        const val CHILD_ADD_LOCATION = 104
        const val CHILD_RULE_SIMPLE = 106
        const val CHILD_RULE_WITH_PARAMS = 107
        const val CHILD_ADVANCED_MODE = 108
    }

}
