/*
 * Holds one menu entry as immutable data, linked to its restaurant by restaurantId, with
 * BigDecimal prices and nested OptionGroup lists.
 */
package com.cytevel.delivery.customer.domain.model

import java.math.BigDecimal

data class MenuItem(
    val id: String,
    val restaurantId: String,
    val name: String,
    val description: String?,
    val imageUrl: String?,
    val price: BigDecimal,
    val originalPrice: BigDecimal?,
    val currencyCode: String,
    val isOrderable: Boolean,
    val isRecommended: Boolean,
    val optionGroups: List<OptionGroup>,
)
