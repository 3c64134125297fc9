package com.veldevan.viper.features.location

/** Told by SearchListAdapter when a search suggestion row is tapped. */
interface SearchListClickListener {
    fun onSuggestionClicked(item: LocationItem)
}
