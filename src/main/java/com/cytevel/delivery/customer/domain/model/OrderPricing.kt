/*
 * Holds an order's price breakdown as BigDecimal amounts under one currency code, plus a nullable
 * distance in kilometres.
 */
package com.cytevel.delivery.customer.domain.model

import java.math.BigDecimal

data class OrderPricing(
    val currencyCode: String,
    val subtotal: BigDecimal,
    val discountTotal: BigDecimal,
    val deliveryFee: BigDecimal,
    val deliveryFeeDiscount: BigDecimal,
    val serviceFee: BigDecimal,
    val taxTotal: BigDecimal,
    val grandTotal: BigDecimal,
    val distanceKm: Double?,
)
