/*
 * Holds one decoded order line, mapping snake_case JSON keys to properties, with defaults so that
 * absent keys still decode.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required, and this class never checks lineTotal against unitPrice, quantity and
 * optionsTotal.
 */
@Serializable
data class OrderItemDto(
    val id: String,
    @SerialName("food_item_id") val foodItemId: String? = null,
    val name: String? = null,
    @SerialName("image_url") val imageUrl: String? = null,
    // Money fields are strings.
    @SerialName("unit_price") val unitPrice: String = "0.00",
    val quantity: Int = 1,
    @SerialName("options_total") val optionsTotal: String = "0.00",
    @SerialName("line_total") val lineTotal: String = "0.00",
    val note: String? = null,
    val options: List<OrderItemOptionDto> = emptyList(),
)
