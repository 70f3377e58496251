/*
 * Serializable route holding both a payment id and an order id, neither optional.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data class PaymentRoute(val paymentId: String, val orderId: String)
