package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body carrying the id of the customer's default service area.
 */
@Serializable
data class UpdateDefaultAreaRequestDto(
    @SerialName("default_service_area_id")
    val defaultServiceAreaId: String,
)
