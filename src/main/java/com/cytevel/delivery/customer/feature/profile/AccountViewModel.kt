/*
 * Keeps the account screen's state in one StateFlow that joins login status, the loaded user, the
 * theme setting and the language choice. Two collectors started at construction keep login and
 * theme in step with the auth repository and the settings store. A login triggers a user fetch,
 * and a logout clears the cached user. Public actions change theme or language, reload the user,
 * or sign out, with each piece of async work launched in viewModelScope.
 */
package com.cytevel.delivery.customer.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.core.datastore.AppSettingsStore
import com.cytevel.delivery.customer.core.datastore.ThemeMode
import com.cytevel.delivery.customer.core.notification.PushRegistrar
import com.cytevel.delivery.customer.core.utils.AppLanguageController
import com.cytevel.delivery.customer.core.utils.AppLanguageOption
import com.cytevel.delivery.customer.core.utils.LocaleProvider
import com.cytevel.delivery.customer.core.utils.apiLanguage
import com.cytevel.delivery.customer.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

@HiltViewModel
class AccountViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val settingsStore: AppSettingsStore,
    private val languageController: AppLanguageController,
    private val localeProvider: LocaleProvider,
    private val pushRegistrar: PushRegistrar,
) : ViewModel() {

    /**
     * Language is read synchronously at construction, while themeMode keeps its default until
     * settings first emits.
     */
    private val _uiState = MutableStateFlow(
        AccountUiState(language = languageController.current()),
    )
    val uiState: StateFlow<AccountUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // distinctUntilChanged stops repeated true values from refetching the user; on false
            // the user is set to null so no stale profile stays visible.
            authRepository.isLoggedIn.distinctUntilChanged().collect { isLoggedIn ->
                _uiState.update { it.copy(isLoggedIn = isLoggedIn, user = if (isLoggedIn) it.user else null) }
                if (isLoggedIn) loadUser()
            }
        }
        viewModelScope.launch {
            settingsStore.settings.collect { settings ->
                _uiState.update { it.copy(themeMode = settings.themeMode) }
            }
        }
    }

    fun refresh() {
        // Does nothing while logged out.
        if (_uiState.value.isLoggedIn) loadUser()
    }

    private fun loadUser() {
        // Sets the loading flag and clears the old error before launching, so the UI reacts at
        // once.
        _uiState.update { it.copy(isLoadingUser = true, userError = null) }
        viewModelScope.launch {
            when (val result = authRepository.currentUser()) {
                is AppResult.Success -> _uiState.update {
                    it.copy(isLoadingUser = false, user = result.data)
                }
                is AppResult.Failure -> _uiState.update {
                    it.copy(isLoadingUser = false, userError = ErrorMessageMapper.toUiText(result.error))
                }
            }
        }
    }

    fun setThemeMode(mode: ThemeMode) {
        viewModelScope.launch { settingsStore.setThemeMode(mode) }
    }

    fun setLanguage(option: AppLanguageOption) {
        // State changes before apply so the selection shows immediately.
        _uiState.update { it.copy(language = option) }
        languageController.apply(option)
        if (_uiState.value.isLoggedIn) {
            // A null tag falls back to the locale provider's API language.
            val locale = option.tag ?: localeProvider.apiLanguage()
            viewModelScope.launch { authRepository.updateLocale(locale) }
        }
    }

    fun logout(onDone: () -> Unit) {
        // A second call during logout returns without calling onDone.
        if (_uiState.value.isLoggingOut) return
        _uiState.update { it.copy(isLoggingOut = true) }
        viewModelScope.launch {
            // Steps run in sequence; the flag resets and onDone runs only after logout returns.
            pushRegistrar.unregister()
            authRepository.logout()
            _uiState.update { it.copy(isLoggingOut = false) }
            onDone()
        }
    }
}
