package com.veldevan.viper.features.poi

/** Told by PlacesFragment and RulesDefinitionFragment when the set of rules changes. */
interface IPlaceNotificationFragmentEvents {
    fun onRulesCreated()
    fun onAllRulesDeleted()
}
