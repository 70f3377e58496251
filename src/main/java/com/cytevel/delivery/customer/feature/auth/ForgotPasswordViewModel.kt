/*
 * Holds the forgot-password form in a StateFlow and runs the reset request. onEmailChange stores
 * the text and clears old errors. submit() validates locally, marks the form busy and asks
 * AuthRepository for a reset link on viewModelScope. The result either sets sent or spreads the
 * server's errors between the email field and the form banner.
 */
package com.cytevel.delivery.customer.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.utils.Validators
import com.cytevel.delivery.customer.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ForgotPasswordUiState())
    val uiState: StateFlow<ForgotPasswordUiState> = _uiState.asStateFlow()

    /**
     * Any edit clears both errors, so a stale message never sits next to new input.
     */
    fun onEmailChange(value: String) {
        _uiState.update { it.copy(email = value, emailError = null, formError = null) }
    }

    fun submit() {
        val current = _uiState.value
        // Blocks a second request while one is in flight, for example after a double tap.
        if (current.isSubmitting) return
        // A malformed address stops here with a field error and no network call. isSubmitting is
        // never raised, so the form stays editable.
        if (!Validators.isValidEmail(current.email)) {
            _uiState.update { it.copy(emailError = UiText.Res(R.string.auth_error_email_invalid)) }
            return
        }
        // The form error is cleared when the request starts, so a message from the last attempt
        // doesn't linger during loading.
        _uiState.update { it.copy(isSubmitting = true, formError = null) }
        viewModelScope.launch {
            // Uses the email captured in `current` before launch, so edits made during the request
            // don't change what is sent.
            when (val result = authRepository.requestPasswordReset(current.email)) {
                is AppResult.Success -> _uiState.update { it.copy(isSubmitting = false, sent = true) }
                is AppResult.Failure -> _uiState.update {
                    // Excluding "email" from the banner avoids showing the same message twice.
                    // With 422 errors {"email": ["taken"]}, emailError becomes "taken" and
                    // formMessage returns null. A failure with no field errors leaves emailError
                    // null and puts the mapped error in the banner.
                    it.copy(
                        isSubmitting = false,
                        emailError = result.error.fieldError("email"),
                        formError = result.error.formMessage(setOf("email")),
                    )
                }
            }
        }
    }
}
