/*
 * Holds one order line: its quantity, unit price and line total as BigDecimal, plus its options
 * and note.
 */
package com.cytevel.delivery.customer.domain.model

import java.math.BigDecimal

data class OrderItem(
    val id: String,
    val name: String,
    val imageUrl: String?,
    val quantity: Int,
    val unitPrice: BigDecimal,
    val lineTotal: BigDecimal,
    val note: String?,
    val options: List<OrderItemOption>,
)
