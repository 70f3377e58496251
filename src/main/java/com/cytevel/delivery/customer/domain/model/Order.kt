/*
 * Holds a read-only snapshot of one customer order, with its items, pricing, rider, payment and
 * status history. It derives a few flags from those fields, recomputed on each access.
 */
package com.cytevel.delivery.customer.domain.model

import java.time.OffsetDateTime

data class Order(
    val id: String,
    val orderNumber: String,
    val status: OrderStatus,
    val statusLabel: String,
    val paymentMethod: PaymentMethod?,
    val paymentMethodLabel: String?,
    val paymentStatus: String?,
    val restaurantId: String?,
    val restaurantKey: String?,
    val restaurantName: String,
    val restaurantPhone: String?,
    val restaurantLogoUrl: String?,
    val deliveryRecipient: String?,
    val deliveryPhone: String?,
    val deliveryAddress: String?,
    val items: List<OrderItem>,
    val pricing: OrderPricing,
    val estimatedDeliveryAt: OffsetDateTime?,
    val placedAt: OffsetDateTime?,
    val customerNote: String?,
    val cancelReason: String?,
    val rider: OrderRider?,
    val payment: Payment?,
    val history: List<StatusChange>,
    val deliveryProofUrl: String?,
    val availableActions: List<String>,
) {
    /**
     * Cancelling is offered only when the action list contains the cancelled status's apiValue
     * string. The status field itself is not consulted.
     */
    val canCancel: Boolean get() = availableActions.contains(OrderStatus.CANCELLED.apiValue)
    /**
     * Sums quantities rather than counting lines, so two lines with quantities 2 and 3 give 5.
     */
    val itemCount: Int get() = items.sumOf { it.quantity }

    /** A PromptPay payment that still has to be scanned and paid. */
    val awaitsPrepayment: Boolean
        get() = paymentMethod == PaymentMethod.PROMPTPAY &&
            payment != null && payment.state != PaymentState.SUCCEEDED && !status.isFinished
}
