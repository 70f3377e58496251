/*
 * Serializable badge payload whose two fields default to null when missing from input.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class BadgeDto(
    val type: String? = null,
    val label: String? = null,
)
