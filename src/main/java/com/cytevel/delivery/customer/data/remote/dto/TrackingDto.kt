/*
 * Holds an order-tracking payload decoded from JSON with kotlinx.serialization, mapping snake_case
 * keys to Kotlin properties and nesting location and rider objects.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only orderId and status are required; every other property defaults to null, so a payload that
 * omits those keys still decodes.
 */
@Serializable
data class TrackingDto(
    @SerialName("order_id") val orderId: String,
    @SerialName("order_number") val orderNumber: String? = null,
    val status: String,
    @SerialName("status_label") val statusLabel: String? = null,
    @SerialName("estimated_delivery_at") val estimatedDeliveryAt: String? = null,
    @SerialName("restaurant_location") val restaurantLocation: LatLngDto? = null,
    @SerialName("delivery_location") val deliveryLocation: LatLngDto? = null,
    val rider: TrackingRiderDto? = null,
)
