/*
 * Holds one cart line for kotlinx.serialization, mapping snake_case JSON keys onto properties.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without id, food_item_id, quantity or unit_price; other missing keys become null,
 * true for is_orderable, or empty options.
 */
@Serializable
data class CartItemDto(
    val id: String,
    @SerialName("food_item_id") val foodItemId: String,
    val name: String? = null,
    @SerialName("image_url") val imageUrl: String? = null,
    @SerialName("is_orderable") val isOrderable: Boolean = true,
    val quantity: Int,
    @SerialName("unit_price") val unitPrice: String,
    @SerialName("current_price") val currentPrice: String? = null,
    val note: String? = null,
    val options: List<CartItemOptionDto> = emptyList(),
)
