/*
 * One status change as decoded from JSON: only the target status is required, and the JSON key
 * by_role fills byRole.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StatusHistoryDto(
    val from: String? = null,
    val to: String,
    @SerialName("by_role") val byRole: String? = null,
    val note: String? = null,
    val at: String? = null,
)
