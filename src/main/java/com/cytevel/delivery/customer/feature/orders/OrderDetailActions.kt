package com.cytevel.delivery.customer.feature.orders

/**
 * Callbacks for the order detail screen, bundled in one object.
 */
class OrderDetailActions(
    val onBack: () -> Unit,
    val onPay: (paymentId: String) -> Unit,
    val onOpenRestaurant: (restaurantId: String) -> Unit,
)
