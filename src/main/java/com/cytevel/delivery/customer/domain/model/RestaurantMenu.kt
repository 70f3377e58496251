package com.cytevel.delivery.customer.domain.model

import java.math.BigDecimal

/**
 * The data behind a restaurant detail page: availability plus the sections to
 * browse.
 */
data class RestaurantMenu(
    val isAcceptingOrders: Boolean,
    val minimumOrder: BigDecimal,
    val sections: List<MenuSection>,
)
