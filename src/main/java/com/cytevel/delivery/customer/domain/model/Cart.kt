package com.cytevel.delivery.customer.domain.model

import java.math.BigDecimal

/**
 * A customer's open cart. [restaurant], [address] and [couponName] may be null.
 */
data class Cart(
    val id: String,
    val restaurant: CartRestaurant?,
    val currencyCode: String,
    val addressId: String?,
    val address: Address?,
    val couponCode: String?,
    val couponName: String?,
    val lines: List<CartLine>,
    val itemCount: Int,
) {
    /**
     * Empty means no lines, whatever [itemCount] or [restaurant] hold; an empty cart's
     * [estimatedSubtotal] is then zero.
     */
    val isEmpty: Boolean get() = lines.isEmpty()

    /** Estimated subtotal in [currencyCode]: the sum of all estimated line totals. */
    val estimatedSubtotal: BigDecimal
        get() = lines.fold(BigDecimal.ZERO) { acc, line -> acc + line.estimatedLineTotal }
}
