/*
 * Maps a customer profile JSON object to Kotlin properties, with each SerialName turning a
 * snake_case key into a camelCase property.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; any other key that is absent decodes to null, or to zero for the counters.
 */
@Serializable
data class CustomerProfileDto(
    val id: String,
    @SerialName("birth_date") val birthDate: String? = null,
    val gender: String? = null,
    @SerialName("default_service_area_id") val defaultServiceAreaId: String? = null,
    @SerialName("default_address_id") val defaultAddressId: String? = null,
    @SerialName("loyalty_points") val loyaltyPoints: Int = 0,
    @SerialName("total_orders") val totalOrders: Int = 0,
)
