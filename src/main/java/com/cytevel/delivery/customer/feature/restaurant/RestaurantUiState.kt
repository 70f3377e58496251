package com.cytevel.delivery.customer.feature.restaurant

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.Restaurant
import com.cytevel.delivery.customer.domain.model.RestaurantMenu

/**
 * Defaults describe the first load: loading, nothing fetched, no selection or dialog.
 * isAcceptingOrders is false until the menu or restaurant is known.
 */
data class RestaurantUiState(
    val isLoading: Boolean = true,
    val error: UiText? = null,
    val restaurant: Restaurant? = null,
    val menu: RestaurantMenu? = null,
    /** True when the menu was served from a stale cache. */
    val isRefreshing: Boolean = false,
    val isFavorite: Boolean = false,
    val menuQuery: String = "",
    /** Item currently selected, or null when none. */
    val selection: MenuItemSelection? = null,
    /** Add-to-cart request in flight. */
    val isAdding: Boolean = false,
    /** Confirm-replace-cart dialog shown. */
    val showReplaceCartDialog: Boolean = false,
) {
    // Menu state wins over the restaurant summary when both are known.
    val isAcceptingOrders: Boolean
        get() = menu?.isAcceptingOrders ?: restaurant?.isAcceptingOrders ?: false
}
