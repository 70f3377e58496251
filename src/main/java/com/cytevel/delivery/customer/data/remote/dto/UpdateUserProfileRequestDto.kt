package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, and null fields are left out of the JSON, so a call sends only the
 * fields it sets.
 */
@Serializable
data class UpdateUserProfileRequestDto(
    val name: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val locale: String? = null,
)
