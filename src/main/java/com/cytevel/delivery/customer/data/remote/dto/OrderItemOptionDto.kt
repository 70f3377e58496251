package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A selected option on an order item; price_adjustment is a decimal string. */
@Serializable
data class OrderItemOptionDto(
    val group: String? = null,
    val name: String? = null,
    @SerialName("price_adjustment") val priceAdjustment: String? = null,
)
