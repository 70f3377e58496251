package com.cytevel.delivery.customer.domain.model

import java.math.BigDecimal

/** Full storefront restaurant. */
data class Restaurant(
    val id: String,
    val slug: String?,
    val name: String,
    val description: String?,
    val address: String?,
    val phone: String?,
    val logoUrl: String?,
    val coverUrl: String?,
    val isAcceptingOrders: Boolean,
    val businessHours: List<BusinessHour>,
    val preparationTime: Int?,
    val minimumOrder: BigDecimal,
    val rating: Double,
    val ratingCount: Int,
    val currencyCode: String,
)
