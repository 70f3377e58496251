/*
 * Immutable option held in OptionGroup lists, carrying a BigDecimal priceAdjustment.
 */
package com.cytevel.delivery.customer.domain.model

import java.math.BigDecimal

data class MenuOption(
    val id: String,
    val name: String,
    val priceAdjustment: BigDecimal,
    val isDefault: Boolean,
)
