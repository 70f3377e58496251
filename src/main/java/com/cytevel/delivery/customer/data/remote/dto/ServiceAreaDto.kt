/*
 * Serializable service-area record; snake_case JSON keys map to camelCase properties.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs only id and name; missing fields fall back to null, 0.0 or THB.
 */
@Serializable
data class ServiceAreaDto(
    val id: String,
    val code: String? = null,
    val name: String,
    val province: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    @SerialName("radius_km") val radiusKm: Double = 0.0,
    @SerialName("currency_code") val currencyCode: String = "THB",
    @SerialName("distance_km") val distanceKm: Double? = null,
)
