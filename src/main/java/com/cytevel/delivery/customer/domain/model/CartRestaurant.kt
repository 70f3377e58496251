package com.cytevel.delivery.customer.domain.model

import java.math.BigDecimal

/**
 * Restaurant context of the cart.
 * [key] is the restaurant slug, falling back to the id.
 */
data class CartRestaurant(
    val id: String,
    val slug: String?,
    val name: String,
    val logoUrl: String?,
    val minimumOrder: BigDecimal,
    val isAcceptingOrders: Boolean,
    val serviceAreaId: String?,
) {
    /**
     * Recomputed on every read, so it follows the slug; only a null slug falls back to id.
     */
    val key: String get() = slug ?: id
}
