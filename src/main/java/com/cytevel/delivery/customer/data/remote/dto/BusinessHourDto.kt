package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One day of a restaurant's opening hours; day_of_week is required. */
@Serializable
data class BusinessHourDto(
    @SerialName("day_of_week") val dayOfWeek: Int,
    @SerialName("day_name") val dayName: String? = null,
    @SerialName("opens_at") val opensAt: String? = null,
    @SerialName("closes_at") val closesAt: String? = null,
    @SerialName("is_closed") val isClosed: Boolean = false,
)
