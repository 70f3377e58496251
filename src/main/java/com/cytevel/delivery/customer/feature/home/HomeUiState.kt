/*
 * Holds one immutable snapshot of the home screen: the chosen area and delivery label, the feed
 * with its loading, refresh, stale and error flags, and a separate paged restaurant list with its
 * sort and delivery origin.
 */
package com.cytevel.delivery.customer.feature.home

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.HomeFeed
import com.cytevel.delivery.customer.domain.model.RestaurantCard
import com.cytevel.delivery.customer.domain.model.RestaurantSort

/**
 * The defaults describe the first frame: isLoading is true with no feed, so the screen opens as
 * loading, and the restaurant list starts empty at page 0 with no further pages flagged.
 */
data class HomeUiState(
    val areaId: String? = null,
    val areaName: String? = null,
    val deliveryLabel: String? = null,
    val needsAreaSelection: Boolean = false,
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val feed: HomeFeed? = null,
    val isStale: Boolean = false,
    val error: UiText? = null,
    // Browse-all restaurant list, loaded page by page.
    val restaurants: List<RestaurantCard> = emptyList(),
    val restaurantsPage: Int = 0,
    val hasMoreRestaurants: Boolean = false,
    val isLoadingMore: Boolean = false,
    /** Chosen restaurant sort. */
    val sort: RestaurantSort = RestaurantSort.RECOMMENDED,
    /** Delivery origin coordinates; null when not known. */
    val origin: Pair<Double, Double>? = null,
)
