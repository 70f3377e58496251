package com.cytevel.delivery.customer.feature.profile

import com.cytevel.delivery.customer.core.common.UiText

/**
 * UI state for the change password form.
 *
 * Field-level errors sit under their inputs; [formError] holds a message that
 * belongs to no single field. All inputs are blank by default.
 */
data class ChangePasswordUiState(
    val current: String = "",
    val new: String = "",
    val confirmation: String = "",
    val currentError: UiText? = null,
    val newError: UiText? = null,
    val confirmationError: UiText? = null,
    val formError: UiText? = null,
    val isSubmitting: Boolean = false,
)
