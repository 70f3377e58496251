/*
 * Review request body in which the restaurant rating is required, while the rider rating and
 * comment may be left null.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubmitReviewRequestDto(
    @SerialName("restaurant_rating") val restaurantRating: Int,
    @SerialName("rider_rating") val riderRating: Int? = null,
    val comment: String? = null,
)
