package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Full restaurant. Only id and name are required; minimum_order is a decimal string.
 */
@Serializable
data class RestaurantDto(
    val id: String,
    val slug: String? = null,
    val name: String,
    val description: String? = null,
    val address: String? = null,
    val phone: String? = null,
    @SerialName("logo_url") val logoUrl: String? = null,
    @SerialName("cover_url") val coverUrl: String? = null,
    val rating: Double = 0.0,
    @SerialName("rating_count") val ratingCount: Int = 0,
    @SerialName("preparation_time") val preparationTime: Int? = null,
    @SerialName("service_area") val serviceArea: HomeAreaDto? = null,
    @SerialName("is_accepting_orders") val isAcceptingOrders: Boolean = false,
    @SerialName("distance_km") val distanceKm: Double? = null,
    @SerialName("business_hours") val businessHours: List<BusinessHourDto> = emptyList(),
    @SerialName("minimum_order") val minimumOrder: String = "0.00",
)
