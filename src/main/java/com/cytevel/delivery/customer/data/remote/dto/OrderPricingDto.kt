package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Price breakdown of an order; money fields are decimal strings and every field has a default. */
@Serializable
data class OrderPricingDto(
    val currency: String = "THB",
    val subtotal: String = "0.00",
    @SerialName("discount_total") val discountTotal: String = "0.00",
    @SerialName("delivery_fee") val deliveryFee: String = "0.00",
    @SerialName("delivery_fee_discount") val deliveryFeeDiscount: String = "0.00",
    @SerialName("service_fee") val serviceFee: String = "0.00",
    @SerialName("tax_total") val taxTotal: String = "0.00",
    @SerialName("grand_total") val grandTotal: String = "0.00",
    @SerialName("distance_km") val distanceKm: Double? = null,
)
