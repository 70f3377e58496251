/*
 * Describes how an order decodes from the remote API's JSON through kotlinx.serialization, with
 * snake_case keys mapped onto Kotlin properties. Nested DTOs carry the restaurant, delivery
 * address, line items, pricing, rider, payment and status history.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrderDto(
    val id: String,
    @SerialName("order_number") val orderNumber: String,
    val status: String,
    @SerialName("status_label") val statusLabel: String? = null,
    @SerialName("payment_status") val paymentStatus: String? = null,
    @SerialName("payment_method") val paymentMethod: String? = null,
    @SerialName("payment_method_label") val paymentMethodLabel: String? = null,
    @SerialName("delivery_proof_url") val deliveryProofUrl: String? = null,
    @SerialName("restaurant_id") val restaurantId: String? = null,
    val restaurant: OrderRestaurantDto? = null,
    @SerialName("delivery_address") val deliveryAddress: OrderAddressDto? = null,
    val items: List<OrderItemDto> = emptyList(),
    val pricing: OrderPricingDto? = null,
    @SerialName("estimated_prep_minutes") val estimatedPrepMinutes: Int? = null,
    @SerialName("estimated_delivery_at") val estimatedDeliveryAt: String? = null,
    @SerialName("customer_note") val customerNote: String? = null,
    @SerialName("cancel_reason") val cancelReason: String? = null,
    @SerialName("cancelled_by_role") val cancelledByRole: String? = null,
    val rider: OrderRiderDto? = null,
    val payment: PaymentDto? = null,
    @SerialName("status_history") val statusHistory: List<StatusHistoryDto> = emptyList(),
    @SerialName("available_actions") val availableActions: List<String> = emptyList(),
    val timestamps: Map<String, String?> = emptyMap(),
    @SerialName("created_at") val createdAt: String? = null,
)
