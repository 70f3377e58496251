package com.cytevel.delivery.customer.domain.model

import java.math.BigDecimal

/**
 * One cart line. [unitPrice] is the price stored on the line; [currentPrice] is the item's
 * current price (may be null). A mismatch between the two is reported by [priceChanged].
 */
data class CartLine(
    val id: String,
    val foodItemId: String,
    val name: String,
    val imageUrl: String?,
    val isOrderable: Boolean,
    val quantity: Int,
    val unitPrice: BigDecimal,
    val currentPrice: BigDecimal?,
    val note: String?,
    val options: List<CartLineOption>,
) {
    /** Per-unit surcharge from the selected options. */
    val optionsTotal: BigDecimal
        get() = options.fold(BigDecimal.ZERO) { acc, o -> acc + o.priceAdjustment }

    /** Estimated line total: (unit + options) × quantity. */
    val estimatedLineTotal: BigDecimal
        get() = (unitPrice + optionsTotal) * BigDecimal(quantity)

    /** Whether the stored unit price no longer matches the current price. */
    val priceChanged: Boolean
        get() = currentPrice != null && currentPrice.compareTo(unitPrice) != 0
}
