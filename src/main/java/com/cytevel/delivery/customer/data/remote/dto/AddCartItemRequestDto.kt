/*
 * Serialized body for adding a cart item; foodItemId is sent as food_item_id, and note and options
 * default to null and an empty list.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddCartItemRequestDto(
    @SerialName("food_item_id") val foodItemId: String,
    val quantity: Int,
    val note: String? = null,
    val options: List<String> = emptyList(),
)
