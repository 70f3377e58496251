package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.Serializable

/** Password reset request body. */
@Serializable
data class ForgotPasswordRequestDto(val email: String)
