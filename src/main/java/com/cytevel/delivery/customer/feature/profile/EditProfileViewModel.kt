/*
 * Backs an edit-profile screen with one immutable state object in a StateFlow. That object holds
 * the form fields and the loading, saving and avatar flags, and every handler replaces it with a
 * copy through update. Loading fetches the account and the optional profile at the same time, the
 * change handlers edit fields and clear the errors they affect, and save validates locally before
 * any network call. Avatar upload and removal run apart from save under their own flag. One-shot
 * feedback leaves through two buffered channels, read as flows: text messages and a completed-save
 * signal.
 */
package com.cytevel.delivery.customer.feature.profile

import android.net.Uri
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.utils.Validators
import com.cytevel.delivery.customer.data.local.AvatarImageProcessor
import com.cytevel.delivery.customer.domain.model.Gender
import com.cytevel.delivery.customer.domain.model.User
import com.cytevel.delivery.customer.domain.repository.AuthRepository
import com.cytevel.delivery.customer.domain.repository.CustomerProfileRepository
import com.cytevel.delivery.customer.feature.auth.fieldError
import com.cytevel.delivery.customer.feature.auth.formMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads the customer's account + optional profile fields and saves them: the account part
 * (name/email/phone) goes through [AuthRepository.updateUser], the optional part
 * (birth date/gender) through [CustomerProfileRepository.update]. Both endpoints run only on save,
 * in that order — if saving the account part fails, the profile part is not attempted.
 */
@HiltViewModel
class EditProfileViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val profileRepository: CustomerProfileRepository,
    private val imageProcessor: AvatarImageProcessor,
) : ViewModel() {

    private val _uiState = MutableStateFlow(EditProfileUiState())
    val uiState: StateFlow<EditProfileUiState> = _uiState.asStateFlow()

    /**
     * Buffered, so a send from a coroutine only suspends once the buffer is full. With
     * receiveAsFlow, each message goes to a single collector rather than being replayed.
     */
    private val _messages = Channel<UiText>(Channel.BUFFERED)
    /** Transient, one-shot messages (e.g. "profile updated"). */
    val messages: Flow<UiText> = _messages.receiveAsFlow()

    private val _saved = Channel<Unit>(Channel.BUFFERED)
    /** Emits once a save has fully succeeded (both endpoints). */
    val saved: Flow<Unit> = _saved.receiveAsFlow()

    /**
     * Fills the state as soon as the ViewModel is created. load can be called again to retry, and
     * it first clears loadError.
     */
    init { load() }

    fun load() {
        _uiState.update { it.copy(isLoading = true, loadError = null) }
        viewModelScope.launch {
            // Both requests start before either is awaited, so they run concurrently and the wait
            // is roughly that of the slower one.
            val userDeferred = async { authRepository.currentUser() }
            val profileDeferred = async { profileRepository.profile() }
            val userResult = userDeferred.await()
            val profileResult = profileDeferred.await()
            // Only the account result decides between error and loaded. A failed profile fetch
            // still shows the form, with empty birth date and gender.
            when (userResult) {
                is AppResult.Failure -> _uiState.update {
                    it.copy(isLoading = false, loadError = ErrorMessageMapper.toUiText(userResult.error))
                }
                is AppResult.Success -> {
                    val user = userResult.data
                    // The safe cast gives null for a Failure, so a missing profile simply leaves
                    // birthDate and gender null.
                    val birthDate = (profileResult as? AppResult.Success)?.data?.birthDate
                    val gender = (profileResult as? AppResult.Success)?.data?.gender
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            name = user.name,
                            email = user.email.orEmpty(),
                            phone = user.phone.orEmpty(),
                            birthDate = birthDate,
                            gender = gender,
                            avatarUrl = user.avatarUrl,
                        )
                    }
                }
            }
        }
    }

    fun onNameChange(value: String) { _uiState.update { it.copy(name = value, nameError = null, formError = null) } }
    fun onEmailChange(value: String) {
        // Email and phone errors clear together because the contact-required rule spans both
        // fields.
        _uiState.update { it.copy(email = value, emailError = null, phoneError = null, formError = null) }
    }
    fun onPhoneChange(value: String) {
        _uiState.update { it.copy(phone = value, emailError = null, phoneError = null, formError = null) }
    }
    /**
     * Birth date and gender have no local validation, so there is no error to clear.
     */
    fun onBirthDateChange(value: LocalDate?) { _uiState.update { it.copy(birthDate = value) } }
    fun onGenderChange(value: Gender?) { _uiState.update { it.copy(gender = value) } }

    fun save() {
        // A single snapshot is taken. The coroutine below sends these values even if the user
        // edits while the save is running.
        val s = _uiState.value
        // Blocks a double submit and a save before load has filled the fields, which would
        // otherwise send empty values.
        if (s.isSaving || s.isLoading) return

        val email = s.email.trim()
        val phone = s.phone.trim()
        // The name is checked with isBlank but sent untrimmed, while email and phone are trimmed.
        val nameError = if (s.name.isBlank()) UiText.Res(R.string.auth_error_name_required) else null
        val emailError = when {
            // With no contact at all, both fields show the same error. For example, email "" and
            // phone "  " both trim to empty, so both fields get contact-required.
            email.isEmpty() && phone.isEmpty() -> UiText.Res(R.string.auth_error_contact_required)
            email.isNotEmpty() && !Validators.isValidEmail(email) -> UiText.Res(R.string.auth_error_email_invalid)
            else -> null
        }
        val phoneError = when {
            email.isEmpty() && phone.isEmpty() -> UiText.Res(R.string.auth_error_contact_required)
            phone.isNotEmpty() && !Validators.isValidPhone(phone) -> UiText.Res(R.string.auth_error_phone_invalid)
            else -> null
        }
        // Any local error stops here, with no network call. All three errors are written at once,
        // so a field that now passes loses its old error.
        if (nameError != null || emailError != null || phoneError != null) {
            _uiState.update {
                it.copy(nameError = nameError, emailError = emailError, phoneError = phoneError)
            }
            return
        }

        _uiState.update { it.copy(isSaving = true, formError = null) }
        viewModelScope.launch {
            when (
                val userResult = authRepository.updateUser(
                    name = s.name, email = email.ifEmpty { null }, phone = phone.ifEmpty { null },
                )
            ) {
                is AppResult.Failure -> {
                    // fieldError maps server errors onto the three inputs. formMessage receives
                    // the same three keys that already get inline errors.
                    val error = userResult.error
                    _uiState.update {
                        it.copy(
                            isSaving = false,
                            nameError = error.fieldError("name"),
                            emailError = error.fieldError("email"),
                            phoneError = error.fieldError("phone"),
                            formError = error.formMessage(setOf("name", "email", "phone")),
                        )
                    }
                }
                is AppResult.Success -> when (
                    val profileResult = profileRepository.update(birthDate = s.birthDate, gender = s.gender)
                ) {
                    is AppResult.Failure -> _uiState.update {
                        // The account part has already been saved at this point. A retry sends
                        // updateUser again along with the profile. A birth_date field error is
                        // preferred over the generic mapping.
                        it.copy(
                            isSaving = false,
                            formError = profileResult.error.fieldError("birth_date")
                                ?: ErrorMessageMapper.toUiText(profileResult.error),
                        )
                    }
                    is AppResult.Success -> {
                        _uiState.update { it.copy(isSaving = false) }
                        // saved fires only after both calls succeed. No success text is sent
                        // through messages here.
                        _saved.send(Unit)
                    }
                }
            }
        }
    }

    /** Prepare the picked image, upload it, and reflect the account's new avatar URL. */
    fun onAvatarPicked(uri: Uri) {
        // One flag guards both upload and removal, so only one avatar operation runs at a time.
        if (_uiState.value.isUpdatingAvatar) return
        _uiState.update { it.copy(isUpdatingAvatar = true) }
        viewModelScope.launch {
            val prepared = imageProcessor.prepare(uri)
            // A null from prepare means the image could not be read. The flag is cleared and no
            // upload is attempted.
            if (prepared == null) {
                _uiState.update { it.copy(isUpdatingAvatar = false) }
                _messages.send(UiText.Res(R.string.profile_avatar_read_failed))
                return@launch
            }
            applyAvatarResult(authRepository.uploadAvatar(prepared), R.string.profile_avatar_updated)
        }
    }

    fun removeAvatar() {
        if (_uiState.value.isUpdatingAvatar) return
        _uiState.update { it.copy(isUpdatingAvatar = true) }
        viewModelScope.launch {
            applyAvatarResult(authRepository.deleteAvatar(), R.string.profile_avatar_removed)
        }
    }

    /**
     * Shared by upload and delete, since both return the updated User. The avatar URL always comes
     * from that returned user, so after a removal it can be null.
     */
    private suspend fun applyAvatarResult(
        result: AppResult<User>,
        @StringRes successRes: Int,
    ) {
        when (result) {
            is AppResult.Success -> {
                // The flag is cleared before the message is sent, so the controls unlock even if
                // the send suspends on a full buffer.
                _uiState.update { it.copy(isUpdatingAvatar = false, avatarUrl = result.data.avatarUrl) }
                _messages.send(UiText.Res(successRes))
            }
            is AppResult.Failure -> {
                _uiState.update { it.copy(isUpdatingAvatar = false) }
                // Prefer the "avatar" field error; fall back to the generic mapping.
                val message = result.error.fieldError("avatar") ?: ErrorMessageMapper.toUiText(result.error)
                _messages.send(message)
            }
        }
    }
}
