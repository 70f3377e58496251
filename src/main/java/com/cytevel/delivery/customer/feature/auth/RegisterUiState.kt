package com.cytevel.delivery.customer.feature.auth

import com.cytevel.delivery.customer.core.common.UiText

/** Registration form; email and phone are each optional, but one of them is required. */
data class RegisterUiState(
    val name: String = "",
    val email: String = "",
    val phone: String = "",
    val password: String = "",
    val passwordConfirmation: String = "",
    val acceptedTerms: Boolean = false,
    val isSubmitting: Boolean = false,
    val nameError: UiText? = null,
    val emailError: UiText? = null,
    val phoneError: UiText? = null,
    val passwordError: UiText? = null,
    val confirmationError: UiText? = null,
    val termsError: UiText? = null,
    val formError: UiText? = null,
)
