package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Compact restaurant for home and favourites. Only id and name are required; delivery_fee_from is
 * a decimal string.
 */
@Serializable
data class RestaurantCardDto(
    val id: String,
    val slug: String? = null,
    val name: String,
    @SerialName("cover_url") val coverUrl: String? = null,
    @SerialName("logo_url") val logoUrl: String? = null,
    val emoji: String? = null,
    val rating: Double = 0.0,
    @SerialName("rating_count") val ratingCount: Int = 0,
    @SerialName("eta_min") val etaMin: Int? = null,
    @SerialName("eta_max") val etaMax: Int? = null,
    @SerialName("delivery_fee_from") val deliveryFeeFrom: String? = null,
    @SerialName("currency_code") val currencyCode: String = "THB",
    @SerialName("is_open") val isOpen: Boolean = false,
    val badge: BadgeDto? = null,
    @SerialName("is_favorite") val isFavorite: Boolean = false,
)
