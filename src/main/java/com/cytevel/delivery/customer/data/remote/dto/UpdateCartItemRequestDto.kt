/*
 * Request body for changing a cart item's quantity, note or selected options.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateCartItemRequestDto(
    val quantity: Int? = null, // Optional
    val note: String? = null, // Optional
    val options: List<String>? = null, // Optional
)
