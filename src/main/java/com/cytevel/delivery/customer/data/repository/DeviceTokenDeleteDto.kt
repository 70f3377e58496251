/*
 * Serializable request body carrying a single device token to delete.
 */
package com.cytevel.delivery.customer.data.repository

import kotlinx.serialization.Serializable

@Serializable
data class DeviceTokenDeleteDto(
    val token: String,
)
