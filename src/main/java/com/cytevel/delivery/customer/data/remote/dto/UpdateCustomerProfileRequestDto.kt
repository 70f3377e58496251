package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Request body carrying the customer's birth date and gender.
 */
@Serializable
data class UpdateCustomerProfileRequestDto(
    @SerialName("birth_date")
    val birthDate: JsonElement,
    val gender: JsonElement,
)
