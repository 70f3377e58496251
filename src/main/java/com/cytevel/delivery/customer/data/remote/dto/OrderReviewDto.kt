/*
 * Describes one order review as carried in JSON, for decoding with kotlinx.serialization.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id must be present; a missing restaurant_rating decodes as 0, and each other missing field
 * decodes as null.
 */
@Serializable
data class OrderReviewDto(
    val id: String,
    @SerialName("restaurant_rating") val restaurantRating: Int = 0,
    @SerialName("rider_rating") val riderRating: Int? = null,
    val comment: String? = null,
    /** The merchant's reply. */
    @SerialName("merchant_reply") val merchantReply: String? = null,
    @SerialName("created_at") val createdAt: String? = null
)
