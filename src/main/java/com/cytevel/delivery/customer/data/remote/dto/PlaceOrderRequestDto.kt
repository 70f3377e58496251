/*
 * Describes the order-placement JSON body, mapping each property to its snake_case key, where only
 * the payment method is required and the address, note and coupon may be null.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlaceOrderRequestDto(
    @SerialName("payment_method") val paymentMethod: String,
    @SerialName("customer_address_id") val customerAddressId: String? = null,
    @SerialName("customer_note") val customerNote: String? = null,
    @SerialName("coupon_code") val couponCode: String? = null,
)
