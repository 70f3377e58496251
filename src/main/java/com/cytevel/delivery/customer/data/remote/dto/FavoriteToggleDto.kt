/*
 * Pairs a restaurant id with its favorite flag under snake_case JSON keys.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so both keys must be present when decoding.
 */
@Serializable
data class FavoriteToggleDto(
    @SerialName("restaurant_id") val restaurantId: String,
    @SerialName("is_favorite") val isFavorite: Boolean,
)
