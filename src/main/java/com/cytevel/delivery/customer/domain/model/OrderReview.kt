/*
 * Holds an order review; the rider rating, comment and merchant reply are nullable.
 */
package com.cytevel.delivery.customer.domain.model

data class OrderReview(
    val restaurantRating: Int,
    val riderRating: Int?,
    val comment: String?,
    val merchantReply: String?,
)
