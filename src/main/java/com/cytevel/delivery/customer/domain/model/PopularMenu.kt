package com.cytevel.delivery.customer.domain.model

import java.math.BigDecimal

/**
 * A popular menu item, with the restaurant it belongs to.
 */
data class PopularMenu(
    val id: String,
    val name: String,
    val imageUrl: String?,
    val price: BigDecimal,
    val originalPrice: BigDecimal?,
    val currencyCode: String,
    val restaurantKey: String?,
    val restaurantName: String?,
)
