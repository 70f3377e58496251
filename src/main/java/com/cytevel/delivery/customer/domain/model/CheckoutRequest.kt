package com.cytevel.delivery.customer.domain.model

/** Data submitted at checkout. */
data class CheckoutRequest(
    val paymentMethod: PaymentMethod,
    val addressId: String,
    val note: String?,
    val couponCode: String?,
)
