/*
 * Holds one decoded cart warning; only type is required, while cart_item_id and message default to
 * null.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CartWarningDto(
    val type: String,
    @SerialName("cart_item_id") val cartItemId: String? = null,
    val message: String? = null,
)
