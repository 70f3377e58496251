package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only status is required; the server details may be missing.
 */
@Serializable
data class HealthDto(
    val status: String,
    val app: String? = null,
    val env: String? = null,
    val version: String? = null,
    val locale: String? = null,
    @SerialName("supported_locales") val supportedLocales: List<String> = emptyList(),
    val time: String? = null,
)
