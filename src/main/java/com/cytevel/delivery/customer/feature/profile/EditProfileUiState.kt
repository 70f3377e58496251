/*
 * Immutable state of the edit-profile form, starting in loading mode by default: the editable
 * field values, per-field and form-wide error messages, a load error, and flags for saving and
 * avatar updates.
 */
package com.cytevel.delivery.customer.feature.profile

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.Gender
import java.time.LocalDate

data class EditProfileUiState(
    val isLoading: Boolean = true,
    val loadError: UiText? = null,
    val name: String = "",
    val email: String = "",
    val phone: String = "",
    val birthDate: LocalDate? = null,
    val gender: Gender? = null,
    val avatarUrl: String? = null,
    val nameError: UiText? = null,
    val emailError: UiText? = null,
    val phoneError: UiText? = null,
    val formError: UiText? = null,
    val isSaving: Boolean = false,
    val isUpdatingAvatar: Boolean = false,
)
