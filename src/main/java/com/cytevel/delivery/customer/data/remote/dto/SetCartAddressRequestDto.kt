/*
 * Serializable payload holding one customer address id, encoded under key customer_address_id.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetCartAddressRequestDto(
    @SerialName("customer_address_id") val customerAddressId: String,
)
