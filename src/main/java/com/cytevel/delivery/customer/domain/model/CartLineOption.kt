package com.cytevel.delivery.customer.domain.model

import java.math.BigDecimal

/** A selected option on a cart line; the surcharge is added per unit to the line's [CartLine.unitPrice]. */
data class CartLineOption(
    val optionId: String,
    val groupId: String?,
    val groupName: String?,
    val name: String,
    val priceAdjustment: BigDecimal,
)
