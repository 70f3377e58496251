package com.cytevel.delivery.customer.feature.auth

import com.cytevel.delivery.customer.core.common.UiText

/** Forgot-password form; [sent] turns the form into the "email sent" message. */
data class ForgotPasswordUiState(
    val email: String = "",
    val emailError: UiText? = null,
    val formError: UiText? = null,
    val isSubmitting: Boolean = false,
    val sent: Boolean = false,
)
