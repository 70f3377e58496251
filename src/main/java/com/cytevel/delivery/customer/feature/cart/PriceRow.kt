/*
 * Describes one price row: a label resource id, a BigDecimal amount, and display flags.
 */
package com.cytevel.delivery.customer.feature.cart

import java.math.BigDecimal

data class PriceRow(
    val labelRes: Int,
    val amount: BigDecimal,
    val negative: Boolean = false,
    val hideWhenZero: Boolean = true,
)
