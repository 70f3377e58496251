package com.cytevel.delivery.customer.domain.model

import java.math.BigDecimal

/** Price breakdown of a cart. */
data class CartQuote(
    val currencyCode: String,
    val subtotal: BigDecimal,
    val discountTotal: BigDecimal,
    val deliveryFee: BigDecimal,
    val deliveryFeeDiscount: BigDecimal,
    val deliveryFeeFinal: BigDecimal,
    val serviceFee: BigDecimal,
    val taxTotal: BigDecimal,
    val roundingAdjustment: BigDecimal,
    val grandTotal: BigDecimal,
    val minimumOrder: BigDecimal,
    val meetsMinimumOrder: Boolean,
    val distanceKm: Double?,
    val warnings: List<CartWarning>,
    val canCheckout: Boolean,
)
