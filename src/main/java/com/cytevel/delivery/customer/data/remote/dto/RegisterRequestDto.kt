/*
 * Holds the account registration request body for kotlinx.serialization.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only passwordConfirmation is renamed, to password_confirmation; email, phone and locale default
 * to null.
 */
@Serializable
data class RegisterRequestDto(
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    val password: String,
    @SerialName("password_confirmation") val passwordConfirmation: String,
    val locale: String? = null,
)
