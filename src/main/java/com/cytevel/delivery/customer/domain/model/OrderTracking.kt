package com.cytevel.delivery.customer.domain.model

import java.time.OffsetDateTime

/**
 * A snapshot of where an order stands: the current status, an estimated
 * arrival, the two map anchors (restaurant → destination), and the rider's
 * last-known position.
 */
data class OrderTracking(
    val status: OrderStatus,
    val statusLabel: String,
    val estimatedDeliveryAt: OffsetDateTime?,
    val restaurant: LatLng?,
    val destination: LatLng?,
    /** The assigned rider, or null when none is known. */
    val rider: OrderRider?,
    val riderLocation: LatLng?,
    val riderLocationAt: OffsetDateTime?,
)
