package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A selected option on a cart item; food_option_id is required. */
@Serializable
data class CartItemOptionDto(
    @SerialName("food_option_id") val foodOptionId: String,
    @SerialName("group_id") val groupId: String? = null,
    @SerialName("group_name") val groupName: String? = null,
    val name: String? = null,
    @SerialName("price_adjustment") val priceAdjustment: String? = null,
)
