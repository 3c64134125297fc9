/*
 * Models a rule-definition group for an expandable accordion, with a type code, grayed-out and
 * click flags, and a read-only child list.
 */
package com.veldevan.viper.features.poi.accordion.models

import com.bignerdranch.expandablerecyclerview.model.Parent

data class RulesDefParentItem(
    val name: String,
    val type: Int,
    var childItems: List<ChildItem>
    ) : Parent<ChildItem> {

    var grayedOut = false
    var clicksEnabled = true

    override fun getChildList(): List<ChildItem> {
        return childItems
    }

    fun getChildAtPosition(position: Int): ChildItem? {
        // Negative or too-large positions return null.
        return if (position < 0 || childItems.size <= position) null
        else childItems[position]
    }

    override fun isInitiallyExpanded(): Boolean {
        return false
    }

}
