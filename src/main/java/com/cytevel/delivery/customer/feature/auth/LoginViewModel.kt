/*
 * Holds the login form in a StateFlow and performs the sign-in. Edits update a field and clear its
 * error and the form error. submit() validates the identifier as an email or a phone number and
 * requires a password, then calls AuthRepository.login on viewModelScope. On success it stores
 * that the welcome was seen, clears the password and sends one event through a buffered channel.
 * On failure it spreads the server's errors over the login field, the password field and the
 * banner.
 */
package com.cytevel.delivery.customer.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.datastore.AppSettingsStore
import com.cytevel.delivery.customer.core.utils.Validators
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
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val settingsStore: AppSettingsStore,
) : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /** One-off success event, kept until the screen collects it. */
    private val _loggedIn = Channel<Unit>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to only one collector, and an event sent while nothing
     * collects waits in the buffer rather than being lost.
     */
    val loggedIn: Flow<Unit> = _loggedIn.receiveAsFlow()

    fun onLoginChange(value: String) {
        _uiState.update { it.copy(login = value, loginError = null, formError = null) }
    }

    fun onPasswordChange(value: String) {
        _uiState.update { it.copy(password = value, passwordError = null, formError = null) }
    }

    /**
     * Runs local checks first and sets every field error found in one update, then starts at most
     * one login request at a time.
     */
    fun submit() {
        val current = _uiState.value
        // Ignores taps while a login is in flight, so two requests never race.
        if (current.isSubmitting) return

        // Validation sees the trimmed text. "   " becomes empty and gets the required error rather
        // than the invalid one.
        val login = current.login.trim()
        // Branches are checked in order. Empty wins over invalid. Text containing "@" that fails
        // the email check is invalid. Anything else must pass the phone check. A phone-like login
        // that is also a valid email can't reach the phone branch.
        val loginError = when {
            login.isEmpty() -> UiText.Res(R.string.auth_error_login_required)
            // Text with '@' is checked as an email, anything else as a phone number.
            Validators.looksLikeEmail(login) && !Validators.isValidEmail(login) ->
                UiText.Res(R.string.auth_error_login_invalid)
            !Validators.looksLikeEmail(login) && !Validators.isValidPhone(login) ->
                UiText.Res(R.string.auth_error_login_invalid)
            else -> null
        }
        // The password is checked only for being empty. It isn't trimmed, so a password of spaces
        // passes this check.
        val passwordError =
            if (current.password.isEmpty()) UiText.Res(R.string.auth_error_password_required) else null
        // Both errors are written together. A null here also clears an old error on the other
        // field, so only current problems show.
        if (loginError != null || passwordError != null) {
            _uiState.update { it.copy(loginError = loginError, passwordError = passwordError) }
            return
        }

        // isSubmitting is raised only after validation passes, so a rejected form stays editable.
        _uiState.update { it.copy(isSubmitting = true, formError = null) }
        viewModelScope.launch {
            // The values come from the snapshot taken when submit began, so typing during the
            // request doesn't change what is sent.
            when (val result = authRepository.login(current.login, current.password)) {
                is AppResult.Failure -> {
                    val error = result.error
                    // With errors {"password": ["wrong"]}, only passwordError is set and the
                    // banner stays empty. With no field errors at all, both field errors clear and
                    // the banner shows the mapped error.
                    _uiState.update {
                        it.copy(
                            loginError = error.fieldError("login"),
                            passwordError = error.fieldError("password"),
                            formError = error.formMessage(setOf("login", "password")),
                            isSubmitting = false,
                        )
                    }
                }
                is AppResult.Success -> {
                    // The welcome flag is stored before the event is sent, so it is already set
                    // when the screen reacts to the login.
                    settingsStore.setHasSeenWelcome(true)
                    // The password is dropped from state after a successful login. The login text
                    // stays.
                    _uiState.update { it.copy(isSubmitting = false, password = "") }
                    // send suspends only if the buffer is full. The event stays queued until the
                    // screen collects loggedIn.
                    _loggedIn.send(Unit)
                }
            }
        }
    }
}
