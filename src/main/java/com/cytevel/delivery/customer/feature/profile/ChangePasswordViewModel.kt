/*
 * Keeps the change-password form in one state flow that the three input handlers edit and that
 * submit reads once to validate and send. Each input handler clears its own field error and the
 * form error, so old messages go away as the user types. Submit runs the local checks first and
 * calls the repository only when all three pass. Success is reported through a one-shot channel
 * kept apart from the state, so a collector acts on it once rather than on every state replay.
 */
package com.cytevel.delivery.customer.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.utils.Validators
import com.cytevel.delivery.customer.domain.repository.AuthRepository
import com.cytevel.delivery.customer.feature.auth.fieldError
import com.cytevel.delivery.customer.feature.auth.formMessage
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the change password form.
 *
 * Validation matrix:
 *  - `current` must be non-empty.
 *  - `new` must satisfy [Validators.isValidPassword].
 *  - `new != current`.
 *  - `confirmation == new`.
 *
 * On success the state is reset and `changed` emits once.
 */
@HiltViewModel
class ChangePasswordViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ChangePasswordUiState())
    val uiState: StateFlow<ChangePasswordUiState> = _uiState.asStateFlow()

    /**
     * Buffered, so send suspends only once the buffer is full; receiveAsFlow hands each Unit to
     * just one collector, so a second collector would not see the same signal.
     */
    private val _changed = Channel<Unit>(Channel.BUFFERED)
    val changed: Flow<Unit> = _changed.receiveAsFlow()

    fun onCurrentChange(value: String) {
        _uiState.update { it.copy(current = value, currentError = null, formError = null) }
    }

    /**
     * Editing the new password also clears the confirmation error, because the mismatch check
     * compares the confirmation against the new value.
     */
    fun onNewChange(value: String) {
        _uiState.update {
            it.copy(new = value, newError = null, confirmationError = null, formError = null)
        }
    }

    fun onConfirmationChange(value: String) {
        _uiState.update { it.copy(confirmation = value, confirmationError = null, formError = null) }
    }

    /**
     * Validates locally, then asks the repository to change the password.
     * Field errors for 'current_password' / 'password' go under the matching
     * input; any other error message goes to formError.
     */
    fun submit() {
        val state = _uiState.value
        // Ignores repeated taps while a request is running; isSubmitting is set before the launch
        // below, so this guard is already in place when the coroutine starts.
        if (state.isSubmitting) return

        val currentErr = when {
            state.current.isEmpty() -> UiText.Res(R.string.auth_error_password_required)
            else -> null
        }
        // A new password is compared with the current one only after it passes the rules, so a
        // value that fails both checks shows only the rules error.
        val newErr = when {
            !Validators.isValidPassword(state.new) -> UiText.Res(R.string.auth_error_password_rules)
            state.new == state.current -> UiText.Res(R.string.profile_password_same)
            else -> null
        }
        val confirmErr = when {
            // Exact, case-sensitive comparison: new "Secret1" with confirmation "secret1" reports
            // the mismatch.
            state.confirmation != state.new -> UiText.Res(R.string.auth_error_password_mismatch)
            else -> null
        }

        // All three errors are written together, so a field that now passes loses its old message;
        // formError is left unchanged here.
        if (currentErr != null || newErr != null || confirmErr != null) {
            _uiState.update {
                it.copy(
                    currentError = currentErr,
                    newError = newErr,
                    confirmationError = confirmErr,
                )
            }
            return
        }

        // The request below uses the snapshot read at the start of submit, so edits made while it
        // runs do not change what is sent.
        _uiState.update { it.copy(isSubmitting = true, formError = null) }
        viewModelScope.launch {
            when (
                val result = authRepository.changePassword(
                    current = state.current,
                    newPassword = state.new,
                    confirmation = state.confirmation,
                )
            ) {
                is AppResult.Success -> {
                    // Reset the form, then signal the change.
                    _uiState.value = ChangePasswordUiState()
                    // Sent after the reset, so a collector reacting to it sees a blank form.
                    _changed.send(Unit)
                }
                is AppResult.Failure -> {
                    // confirmationError is not touched here and keeps the value from the local
                    // check.
                    _uiState.update {
                        it.copy(
                            isSubmitting = false,
                            currentError = result.error.fieldError("current_password"),
                            newError = result.error.fieldError("password"),
                            formError = result.error.formMessage(
                                setOf("current_password", "password")
                            ),
                        )
                    }
                }
            }
        }
    }
}
