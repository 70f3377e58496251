/*
 * Drives a registration screen. Each field setter writes into one state flow and clears the errors
 * tied to that field. submit validates locally first and publishes the result at once, so field
 * errors appear before any network call. On failure, server errors are mapped back onto fields
 * plus a leftover form message. On success, the welcome flag is stored, passwords are cleared and
 * a one-shot event goes out on the registered channel, with isSubmitting blocking overlapping
 * requests.
 */
package com.cytevel.delivery.customer.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.datastore.AppSettingsStore
import com.cytevel.delivery.customer.core.utils.LocaleProvider
import com.cytevel.delivery.customer.core.utils.Validators
import com.cytevel.delivery.customer.core.utils.apiLanguage
import com.cytevel.delivery.customer.domain.model.RegistrationForm
import com.cytevel.delivery.customer.domain.repository.AuthRepository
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

@HiltViewModel
class RegisterViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val settingsStore: AppSettingsStore,
    private val localeProvider: LocaleProvider,
) : ViewModel() {

    private val _uiState = MutableStateFlow(RegisterUiState())
    val uiState: StateFlow<RegisterUiState> = _uiState.asStateFlow()

    /**
     * The buffered channel holds the success event until a collector reads it, and receiveAsFlow
     * hands each event to only one collector.
     */
    private val _registered = Channel<Unit>(Channel.BUFFERED)
    val registered: Flow<Unit> = _registered.receiveAsFlow()

    fun onNameChange(value: String) {
        _uiState.update { it.copy(name = value, nameError = null) }
    }

    fun onEmailChange(value: String) {
        // Email and phone errors are cleared together because the contact-required rule links
        // them, so editing either one can resolve the other's error.
        _uiState.update { it.copy(email = value, emailError = null, phoneError = null, formError = null) }
    }

    fun onPhoneChange(value: String) {
        _uiState.update { it.copy(phone = value, emailError = null, phoneError = null, formError = null) }
    }

    fun onPasswordChange(value: String) {
        // Editing the password also clears the mismatch error, since the confirmation is compared
        // against it.
        _uiState.update { it.copy(password = value, passwordError = null, confirmationError = null, formError = null) }
    }

    fun onConfirmationChange(value: String) {
        _uiState.update { it.copy(passwordConfirmation = value, confirmationError = null, formError = null) }
    }

    fun onAcceptTermsChange(value: Boolean) {
        _uiState.update { it.copy(acceptedTerms = value, termsError = null) }
    }

    fun submit() {
        val current = _uiState.value
        // Ignores further calls while a request is in flight.
        if (current.isSubmitting) return

        val validated = validate(current)
        _uiState.value = validated
        // Any field error stops here before isSubmitting is set, so the user can correct the input
        // and submit again.
        if (validated.hasFieldErrors) return

        _uiState.update { it.copy(isSubmitting = true, formError = null) }
        viewModelScope.launch {
            // Built from the snapshot taken at the start of submit, so edits made during the
            // request are not sent. A blank email or phone becomes null rather than an empty
            // string.
            val form = RegistrationForm(
                name = current.name,
                email = current.email.ifBlank { null },
                phone = current.phone.ifBlank { null },
                password = current.password,
                passwordConfirmation = current.passwordConfirmation,
                locale = localeProvider.apiLanguage(),
            )
            when (val result = authRepository.register(form)) {
                is AppResult.Failure -> {
                    val error = result.error
                    _uiState.update {
                        // Only the four keyed fields take server errors, and the confirmation and
                        // terms errors are left as validation set them. formMessage receives the
                        // same four keys that have their own error slots.
                        it.copy(
                            nameError = error.fieldError("name"),
                            emailError = error.fieldError("email"),
                            phoneError = error.fieldError("phone"),
                            passwordError = error.fieldError("password"),
                            formError = error.formMessage(setOf("name", "email", "phone", "password")),
                            isSubmitting = false,
                        )
                    }
                }
                is AppResult.Success -> {
                    // Mark the welcome step seen.
                    settingsStore.setHasSeenWelcome(true)
                    // Both password fields are emptied from state before the success event is
                    // emitted.
                    _uiState.update {
                        it.copy(isSubmitting = false, password = "", passwordConfirmation = "")
                    }
                    _registered.send(Unit)
                }
            }
        }
    }

    private fun validate(state: RegisterUiState): RegisterUiState {
        val email = state.email.trim()
        val phone = state.phone.trim()
        return state.copy(
            nameError = when {
                state.name.isBlank() -> UiText.Res(R.string.auth_error_name_required)
                // Blankness is checked on the raw name, but length on the trimmed name, so
                // surrounding spaces do not count toward the limit.
                state.name.trim().length > Validators.NAME_MAX_LENGTH -> UiText.Res(R.string.auth_error_name_too_long)
                else -> null
            },
            emailError = when {
                // At least one of email/phone is required.
                email.isEmpty() && phone.isEmpty() -> UiText.Res(R.string.auth_error_contact_required)
                // Example: an email of "x" with an empty phone gives the invalid-email error here
                // and no phone error, because the contact-required branch needs both to be empty.
                email.isNotEmpty() && !Validators.isValidEmail(email) ->
                    UiText.Res(R.string.auth_error_email_invalid)
                else -> null
            },
            phoneError = when {
                // Mirrors the email rule, so when both are empty each field shows the same
                // contact-required message.
                email.isEmpty() && phone.isEmpty() -> UiText.Res(R.string.auth_error_contact_required)
                phone.isNotEmpty() && !Validators.isValidPhone(phone) ->
                    UiText.Res(R.string.auth_error_phone_invalid)
                else -> null
            },
            passwordError = if (!Validators.isValidPassword(state.password)) {
                UiText.Res(R.string.auth_error_password_rules)
            } else null,
            confirmationError = if (state.passwordConfirmation != state.password) {
                UiText.Res(R.string.auth_error_password_mismatch)
            } else null,
            termsError = if (!state.acceptedTerms) {
                UiText.Res(R.string.auth_error_terms_required)
            } else null,
        )
    }

    /**
     * True when any of the six field errors is set. formError is not counted, so a server message
     * alone never blocks a new submit.
     */
    private val RegisterUiState.hasFieldErrors: Boolean
        get() = listOf(
            nameError, emailError, phoneError,
            passwordError, confirmationError, termsError,
        ).any { it != null }
}
