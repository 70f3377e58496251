package com.cytevel.delivery.customer.domain.model

import java.math.BigDecimal

/** A compact restaurant card for the Home screen. */
data class RestaurantCard(
    val id: String,
    val slug: String?,
    val name: String,
    val coverUrl: String?,
    val logoUrl: String?,
    val emoji: String?,
    val rating: Double,
    val ratingCount: Int,
    val etaMin: Int?,
    val etaMax: Int?,
    val deliveryFeeFrom: BigDecimal?,
    val currencyCode: String,
    val isOpen: Boolean,
    val badge: String?,
    val isFavorite: Boolean,
    val distanceKm: Double? = null,
) {
    /** The slug when present, else the id. */
    val key: String get() = slug ?: id
}
