package com.cytevel.delivery.customer.feature.search

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.MenuItem
import com.cytevel.delivery.customer.domain.model.RestaurantCard
import com.cytevel.delivery.customer.domain.model.RestaurantSort

/**
 * UI model for the search screen.
 */
data class SearchUiState(
    val query: String = "",
    val openOnly: Boolean = false,
    val sort: RestaurantSort = RestaurantSort.RECOMMENDED,
    val isSearching: Boolean = false,
    val restaurants: List<RestaurantCard> = emptyList(),
    /** Pagination cursor for [restaurants]. */
    val restaurantsPage: Int = 0,
    val hasMoreRestaurants: Boolean = false,
    val menus: List<MenuItem> = emptyList(),
    val error: UiText? = null,
    /** Whether the customer has a service area. */
    val hasArea: Boolean = true,
) {
    /**
     * Whitespace is trimmed first, so "   " is not a query, while " a " already counts because the
     * minimum is 1.
     */
    val hasQuery: Boolean get() = query.trim().length >= MIN_QUERY_LENGTH

    /** The "no results" state — a completed search that found nothing at all. */
    val isEmptyResult: Boolean
        get() = hasQuery && !isSearching && error == null && restaurants.isEmpty() && menus.isEmpty()

    companion object {
        // Raising this also hides the empty-result state for shorter queries, since isEmptyResult
        // requires hasQuery.
        const val MIN_QUERY_LENGTH = 1
    }
}
