/*
 * Holds one named group of child rows for the places accordion, giving the expandable adapter its
 * mutable child list and starting collapsed.
 */
package com.veldevan.viper.features.poi.accordion.models

import com.bignerdranch.expandablerecyclerview.model.Parent

data class PlacesParentItem (
    val name: String,
    var childItems: MutableList<ChildItem>,
    val tag: Int = -1
) : Parent<ChildItem> {

    override fun getChildList(): MutableList<ChildItem> {
        return childItems
    }

    fun getChildAtPosition(position: Int): ChildItem? {
        // Negative or too-large positions return null instead of throwing.
        return if (position < 0 || childItems.size <= position) null
        else childItems[position]
    }

    override fun isInitiallyExpanded(): Boolean {
        return false
    }

}
