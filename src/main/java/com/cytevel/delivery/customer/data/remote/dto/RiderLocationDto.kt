package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Rider position with optional heading and recording time. */
@Serializable
data class RiderLocationDto(
    val latitude: Double,
    val longitude: Double,
    val heading: Double? = null,
    @SerialName("recorded_at") val recordedAt: String? = null,
)
