/*
 * Holds one chosen option for an order item, with a nullable group and a price adjustment.
 */
package com.cytevel.delivery.customer.domain.model

import java.math.BigDecimal

data class OrderItemOption(
    val group: String?,
    val name: String,
    val priceAdjustment: BigDecimal,
)
