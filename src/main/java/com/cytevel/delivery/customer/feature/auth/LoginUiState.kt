package com.cytevel.delivery.customer.feature.auth

import com.cytevel.delivery.customer.core.common.UiText

/** Login form: the login is an email or a phone number; errors sit under their fields. */
data class LoginUiState(
    val login: String = "",
    val password: String = "",
    val loginError: UiText? = null,
    val passwordError: UiText? = null,
    val formError: UiText? = null,
    val isSubmitting: Boolean = false,
)
