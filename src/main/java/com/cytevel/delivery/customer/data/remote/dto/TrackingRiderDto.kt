/*
 * Carries rider identity, contact, vehicle and location details decoded from JSON by
 * kotlinx.serialization.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a response that omits any key still decodes instead of failing.
 */
@Serializable
data class TrackingRiderDto(
    val id: String? = null,
    val name: String? = null,
    val phone: String? = null,
    @SerialName("vehicle_type") val vehicleType: String? = null,
    @SerialName("vehicle_plate") val vehiclePlate: String? = null,
    val location: RiderLocationDto? = null,
)
